/*
 * A CountDownTimer for SuspendAdPresenter. It copies each tick's remaining milliseconds into the
 * presenter's remainingTime. When it finishes, it marks the presenter inactive and, if an ad is
 * set, asks that ad to request new info.
 */
package com.calrizo.ad.presenter;

import android.os.CountDownTimer;

class SuspendCountDown extends CountDownTimer {
    final SuspendAdPresenter presenter;

    SuspendCountDown(SuspendAdPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        presenter.remainingTime = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        presenter.active = false;
        if (presenter.getAd() != null) {
            presenter.getAd().requestAdInfo();
        }
    }
}
