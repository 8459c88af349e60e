/*
 * Shows a suspend ad and runs a countdown that triggers a refresh. A failure with any code other
 * than -2016 marks the presenter active and starts a SuspendCountDown for the full duration. That
 * timer writes the remaining time back into remainingTime and, when it finishes, marks the
 * presenter inactive and asks the ad for new info. onPause cancels the timer, and onResume starts
 * a new one from remainingTime, so the countdown continues where it stopped. Once the ad is
 * closed, pause, resume and new countdowns have no effect, and destroy cancels any running timer.
 */
package com.calrizo.ad.presenter;

import android.os.CountDownTimer;
import android.os.Handler;

import com.calrizo.ad.SuspendAd;
import com.calrizo.ad.bean.SuspendAdInfo;
import com.calrizo.ad.core.AdModel;
import com.calrizo.ad.core.AdPresenter;
import com.calrizo.ad.error.CalrizoError;
import com.calrizo.ad.listener.SuspendAdListener;
import com.calrizo.ad.report.AdEventReporter;
import com.calrizo.biz.utils.EmptyUtils;
import com.calrizo.biz.utils.LogUtils;

public class SuspendAdPresenter extends AdPresenter<AdModel, SuspendAdInfo, SuspendAdListener, SuspendAd> implements SuspendAdListener {
    // The first request is not reported.
    private boolean skipFirstRequest = true;
    private long duration;
    /**
     * SuspendCountDown.onTick updates this on every tick, and resetCountdown restores it to the
     * full duration.
     */
    long remainingTime;
    /**
     * SuspendCountDown.onFinish sets this to false. Only onAdFailed sets it back to true.
     */
    boolean active;
    private boolean closed;
    private boolean paused;
    private CountDownTimer countDownTimer;
    private long tickInterval = 1000;
    /**
     * Stops startCountdown from creating a second timer while one is already running.
     */
    private boolean counting;

    public SuspendAdPresenter(SuspendAd suspendAd, Handler handler, long duration) {
        super(suspendAd, handler);
        this.remainingTime = this.duration;
        this.paused = false;
        this.active = false;
        this.closed = false;
        this.duration = duration;
    }

    @Override
    protected AdModel createHolder() {
        return new AdModel();
    }

    @Override
    public void onAdReceive(SuspendAdInfo info) {
        if (isRefreshing()) {
            getAdInfoList().clear();
            setRefreshing(false);
        }
        super.onAdReceive(info);
        info.sendWin();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void resetCountdown() {
        this.counting = false;
        // Clearing counting lets the next startCountdown create a new timer that runs for the full
        // duration.
        this.remainingTime = duration;
    }

    private void startCountdown() {
        // A duration of 0 or less disables the countdown. Example: with duration 30000, pausing
        // after 18 ticks leaves remainingTime near 12000. onResume then creates a timer of about
        // 12000 ms that ticks every 1000 ms.
        if (active && !closed && duration > 0 && !paused && !counting) {
            counting = true;
            cancelTimer();
            countDownTimer = new SuspendCountDown(this, remainingTime, tickInterval);
            countDownTimer.start();
        }
    }

    @Override
    protected void reportClose() {
        // Once this is set, onPause and onResume return immediately and startCountdown does
        // nothing.
        this.closed = true;
        AdEventReporter.report(getPosId(), getAdType(), "close", 1, getRequestId());
    }

    @Override
    public void onAdFailed(CalrizoError error) {
        if (isRefreshing() && !isCompleted() && !EmptyUtils.isEmpty(pendingRequests)) {
            requestNext(error);
        }else {
            super.onAdFailed(error);
        }

        // Error code -2016 does not restart the refresh countdown.
        if (error == null || error.getCode() != -2016) {
            active = true;
            resetCountdown();
            startCountdown();
        }
    }

    @Override
    public void destroy() {
        SuspendAd suspendAd = getAd();
        if (suspendAd != null) {
            if (suspendAd.getContainer() != null) {
                suspendAd.getContainer().removeAllViews();
            }
        }
        cancelTimer();
        super.destroy();
    }

    @Override
    protected void reportRequest() {
        if (skipFirstRequest) {
            skipFirstRequest = false;
            return;
        }
        AdEventReporter.report(getPosId(), getAdType(), "request", 1, getRequestId());
    }

    public void onPause() {
        if (!active || closed) {
            return;
        }
        LogUtils.debug("SuspendAd onPaused");
        paused = true;
        // Clearing counting allows onResume to start a new timer. remainingTime keeps the value
        // from the last tick.
        counting = false;
        cancelTimer();
    }

    public void onResume() {
        if (!active || closed) {
            return;
        }
        LogUtils.debug("SuspendAd onResumed");
        paused = false;
        startCountdown();
    }
}
