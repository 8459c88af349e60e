/*
 * Lock pattern screen whose behaviour follows the mode passed in EXTRA_MODE. Mode 0 takes a new
 * pattern twice and saves it when both match. Mode 1 checks the stored pattern and then clears it.
 * Mode 2 checks the old pattern and then moves to mode 0. mode, confirming and pendingPattern are
 * shared between onPatternComplete, resetPattern and onClick.
 */
package com.callalin.lock.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenvaro.terence.sneaker.R;

import java.util.List;

public class ManagerPatternActivity extends BasePatternActivity {

    // 0: draw a new pattern, 1: confirm the saved pattern, 2: check the old pattern first
    private int mode = -1;
    /**
     * True once the first drawing in mode 0 has been taken. onClick then treats cancel as "redraw"
     * instead of closing the screen.
     */
    private boolean confirming;
    /**
     * The encoded first drawing. While null, the next completed pattern in mode 0 is taken as the
     * first drawing, not the confirmation.
     */
    private String pendingPattern = null;

    /**
     * Goes back to the first-drawing step of mode 0. It drops the pending pattern and restores the
     * cancel label.
     */
    private void resetPattern() {
        onPatternCleared();
        cancelButton
                .setText(R.string.pl_cancel);
        confirming = false;
        patternView.clearPattern();
        messageText
                .setText(R.string.pl_draw_pattern);
        pendingPattern = null;
    }

    @Override
    public void onPatternCleared() {
        cancelClearPattern();
        patternView
                .setDisplayMode(LockPatternView.DisplayMode.Correct);
        cancelButton
                .setEnabled(true);
        // The confirm button stays disabled, and initView also hides it, so it never shows. Saving
        // happens on a matching second drawing instead.
        confirmButton
                .setEnabled(false);
    }

    @Override
    public void onPatternComplete(List<LockPatternView.Cell> pattern) {

        PatternStore patternStore = LockManager.getInstance().getPatternStore();

        switch (mode) {
            case 0: {
                if (pendingPattern == null) {
                    messageText
                            .setText(R.string.pl_confirm_pattern);
                    pendingPattern = PatternEncoder.encode(pattern);
                    confirming = true;
                    cancelButton
                            .setText(R.string.pl_redraw);
                    scheduleClearPattern();
                } else {
                    // Compares the second drawing with the encoded first one. Only on a match is
                    // that encoding saved and the screen closed with RESULT_OK.
                    if (patternStore.matchesPattern(this, pendingPattern, pattern)) {
                        setResult(Activity.RESULT_OK);
                        LockManager.getInstance().getPatternStore().savePattern(pendingPattern);
                        scheduleClearPattern();
                        finish();
                    } else {
                        messageText
                                .setText(R.string.pl_wrong_pattern);
                        patternView
                                .setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        Animation shakeAnimation = AnimationUtils.loadAnimation(this,
                                R.anim.shake);
                        findViewById(R.id.AppUnlockLinearLayout1)
                                .startAnimation(shakeAnimation);
                        scheduleClearPattern();
                    }
                }
                break;
            }
            case 1: {
                if (patternStore.checkPattern(this, pattern)) {
                    setResult(Activity.RESULT_OK);
                    // After the stored pattern is verified, saving null replaces it, which clears
                    // the pattern.
                    patternStore.savePattern(null);
                    finish();
                } else {
                    messageText
                            .setText(R.string.pl_wrong_pattern);
                    patternView
                            .setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    Animation shakeAnimation = AnimationUtils.loadAnimation(this,
                            R.anim.shake);
                    findViewById(R.id.AppUnlockLinearLayout1)
                            .startAnimation(shakeAnimation);
                    scheduleClearPattern();
                }
                break;
            }
            // After the old pattern is verified, mode switches to 0 and pendingPattern stays null.
            // The next drawing is therefore treated as the first entry of a new pattern.
            case 2: {
                messageText
                        .setText(R.string.pl_old_pattern);
                if (patternStore.checkPattern(this, pattern)) {
                    mode = 0;
                    scheduleClearPattern();
                    messageText
                            .setText(R.string.pl_draw_pattern);
                } else {
                    messageText
                            .setText(R.string.pl_wrong_pattern);
                    patternView
                            .setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    scheduleClearPattern();
                }
            }
        }
    }

    public void initView() {
        patternView
                .setOnPatternListener(this);

        cancelButton.setOnClickListener(ManagerPatternActivity.this);
        confirmButton.setOnClickListener(ManagerPatternActivity.this);

        confirmButton.setEnabled(false);
        confirmButton.setVisibility(View.GONE);

        messageText
                .setText(R.string.pl_draw_pattern);
        // mode stays -1 when there are no extras or no EXTRA_MODE. No switch case matches -1, so
        // finished patterns are then ignored.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mode = bundle.getInt(
                    IntentExtras.EXTRA_MODE, -1);
        }

        new StringBuilder().append(mode).append("");

        if (mode == 2) {
            messageText
                    .setText(R.string.pl_old_pattern);
        }

        if (mode == 1) {
            messageText
                    .setText(R.string.pl_previous_pattern);
        }

    }

    @Override
    public void onClick(View view) {
        // Only cancel is handled; confirm clicks do nothing. While confirming, cancel restarts
        // entry. Otherwise it closes with RESULT_CANCELED.
        if (confirming) {
            if (view == cancelButton) {
                resetPattern();
            }
        } else {
            if (view == cancelButton) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses the inherited view fields directly, so it is called after super.onCreate.
        initView();
    }

}
