/*
 * Base screen for drawing a lock pattern. onCreate inflates one shared layout and binds the
 * message text, the LockPatternView and two buttons for subclasses to use. A single Runnable
 * clears the drawn pattern after two seconds. refreshPatternState restarts that timer and
 * clearPatternState cancels it, both through the view's message queue. When the view drops a
 * pattern, onPatternCleared passes it on to the subclass's resetPattern.
 */
package com.callalin.lock.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvaro.terence.sneaker.R;

import java.util.List;

/**
 * 图案页面基类
 * Holds the views of pl_base_pattern_activity. Subclasses handle the drawn pattern and the button
 * clicks.
 */
public abstract class BasePatternActivity extends AppCompatActivity
        implements LockPatternView.OnPatternListener, View.OnClickListener {

    // How long a finished pattern stays on screen before it is cleared
    private static final long CLEAR_PATTERN_DELAY = 2000;

    protected TextView messageView;
    protected LockPatternView patternView;
    // Cancel, or redraw after the first drawing
    protected Button actionButton;
    protected Button confirmButton;

    /**
     * There is one instance, so removeCallbacks can find and cancel exactly the post made by
     * refreshPatternState.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            // clearPattern does not notify the listener, so this timed clear never leads to
            // resetPattern.
            patternView.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_base_pattern_activity);
        // The lookups must follow setContentView. All four view fields stay null until onCreate
        // has run.
        messageView = findViewById(R.id.tv_message);
        patternView = findViewById(R.id.pl_pattern);
        actionButton = findViewById(R.id.action_button);
        confirmButton = findViewById(R.id.confirm_button);
    }

    /**
     * Cancels a pending delayed clear of the pattern.
     */
    protected void clearPatternState() {
        patternView.removeCallbacks(clearPatternRunnable);
    }

    /**
     * Clears the drawn pattern after a short delay.
     */
    protected void refreshPatternState() {
        // Canceling first keeps at most one clear pending. Calls at 0 ms and at 1500 ms clear the
        // pattern at 3500 ms, not at 2000 ms.
        clearPatternState();
        patternView.postDelayed(clearPatternRunnable, CLEAR_PATTERN_DELAY);
    }

    /**
     * Puts the views back to the drawing state. Called when the view drops a pattern.
     */
    protected abstract void resetPattern();

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
        // The view sends this when a new touch replaces a shown pattern or a drawing is canceled,
        // so the screen's texts and buttons return to the drawing state.
        resetPattern();
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }
}
