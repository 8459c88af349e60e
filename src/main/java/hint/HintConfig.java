/*
 * A mutable holder filled by chained setters, each returning this, and read back through the
 * getters. Every field stays null until it is set. HintManager uses an empty cancel text for a
 * card that offers no cancel choice.
 */
package hint;

import android.view.View;

/**
 * Texts and buttons of the hint card shown at the top of the album list.
 */
public class HintConfig {
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    /**
     * May stay null, so callers of getClickListener must check before calling it.
     */
    private ClickListener clickListener;

    /** Both calls receive the confirm button's view. */
    public interface ClickListener {
        void onConfirm(View view);

        void onCancel(View view);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each setter returns this, so a whole card is built in one expression.
     */
    public HintConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public HintConfig setContent(String content) {
        this.content = content;
        return this;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public HintConfig setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    public HintConfig setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public HintConfig setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
