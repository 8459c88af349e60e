/*
 * Turns request outcomes into calls to the abstract notifySuccess and notifyFailure hooks,
 * ignoring the raw response body. The Handler given at construction decides which thread those
 * hooks run on.
 */
package com.calrizo.net.callback;

import android.os.Handler;

import com.calrizo.biz.utils.ThreadUtils;

import java.util.List;
import java.util.Map;

public abstract class BaseRequestCallback extends ResponseCallback {

    private Handler handler;

    public BaseRequestCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(String response, String traceId, Map<String, List<String>> headers){
    }

    protected abstract void notifySuccess();

    protected abstract void notifyFailure(int error, String message);

    /**
     * A failure on the main thread is reported at once. Otherwise it is posted to the handler, and
     * with a null handler notifyFailure is not called.
     */
    @Override
    public final void onRequestFailed(final int errorCode, final String message) {
        if (ThreadUtils.isMainThread()) {
            notifyFailure(errorCode, message);
        } else {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailure(errorCode, message);
                    }
                });
            }
        }
    }

    /**
     * Success is always posted through the handler, even from the main thread, so notifySuccess
     * runs on a later loop pass. The response text is not passed on.
     */
    @Override
    public void onRequestSuccess(String response) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifySuccess();
                }
            });
        }
    }
}
