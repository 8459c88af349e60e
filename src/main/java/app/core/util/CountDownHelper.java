/*
 * Wraps CountDownTimer so one helper can be started again and again, each start replacing the
 * running timer. The listener is read at every tick, so it can be set or changed at any time.
 */
package app.core.util;

import android.os.CountDownTimer;

/**
 * A restartable countdown that reports its ticks and its end to one listener.
 */
public class CountDownHelper {

    public interface Listener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final long millisInFuture;
    private final long countDownInterval;
    private CountDownTimer timer;
    private Listener listener;

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts again from the full time. */
    public void start() {
        // Cancelling first keeps at most one timer running. For example, 60000 ms at 1000 ms
        // intervals gives about one tick per second, then onFinish.
        cancel();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            // CountDownTimer.cancel does not call onFinish, and clearing the field makes a second
            // cancel do nothing.
            timer.cancel();
            timer = null;
        }
    }
}
