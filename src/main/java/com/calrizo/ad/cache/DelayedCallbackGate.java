/*
 * Runs a caller's callback on the main thread 30 seconds after it is scheduled, through one lazily
 * created shared instance. A permit counter that only ever goes down lets at most one schedule
 * call post anything. Calling reset spends that permit and cancels whatever is still waiting on
 * the handler.
 */
package com.calrizo.ad.cache;

import android.os.Handler;
import android.os.Looper;

public class DelayedCallbackGate {

    /**
     * Starts at one and is clamped at zero, so hasPermits turns false after the first schedule or
     * reset.
     */
    private int refCount = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DelayedCallbackGate() {
    }

    public void reset() {
        consumePermit();
        handler.removeCallbacksAndMessages(null);
    }

    public interface Callback2 {
        void run2();
    }

    public void schedule(final Callback2 callback) {
        if (hasPermits()) {
            consumePermit();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.run2();
                    }
                }
            }, 30000);
        }
    }

    public static DelayedCallbackGate getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static DelayedCallbackGate instance = new DelayedCallbackGate();
    }

    private boolean hasPermits() {
        return refCount > 0;
    }

    private void consumePermit() {
        refCount--;
        if (refCount < 0) {
            refCount = 0;
        }
    }


}
