/*
 * Wraps CountDownHelper for a label: each tick disables the label and shows the remaining whole
 * seconds through a string resource, and the finish enables it again with the stored finish text.
 * setFinishText must be called before the end for that text to appear.
 */
package com.callalin.wiget;

import android.widget.TextView;

import com.zenvaro.terence.sneaker.R;

import app.core.util.CountDownHelper;

/**
 * Counts down on a resend label: disabled with the seconds left while it runs, then enabled with
 * the finish text.
 */
public class ResendCountDownTimer {
    private TextView textView;
    private final CountDownHelper helper;
    private String finishText;

    public ResendCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        this.textView = textView;
        helper = new CountDownHelper(millisInFuture, countDownInterval);
        helper.setListener(new CountDownHelper.Listener() {
            @Override
            public void onTick(long millisUntilFinished) {
                ResendCountDownTimer.this.textView.setEnabled(false);
                ResendCountDownTimer.this.textView.setText(ResendCountDownTimer.this.textView.getContext()
                        .getString(R.string.text_resend_count_down, (millisUntilFinished / 1000) + ""));
            }

            @Override
            public void onFinish() {
                ResendCountDownTimer.this.textView.setEnabled(true);
                // Without an earlier setFinishText this is null, which leaves the label empty.
                ResendCountDownTimer.this.textView.setText(finishText);
            }
        });
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }

    public void start() {
        helper.start();
    }

    /** Stops the countdown and lets go of the label. */
    public void release() {
        helper.cancel();
        // The listener held the label through this object; clearing it drops that link.
        helper.setListener(null);
    }
}
