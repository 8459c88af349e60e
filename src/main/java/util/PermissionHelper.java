/*
 * Wraps one non-cancellable MaterialDialog for a file operation. The usual order is to construct
 * it, call setMax with the file count, call show, update it with setProgress and setPercent, and
 * call dismiss at the end.
 */
package util;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvaro.terence.sneaker.R;

import java.util.Locale;

/**
 * Progress dialog of a file operation: the bar counts files, the text shows how far the current
 * file is copied. It cannot be cancelled, so it stays until the operation ends.
 */
public class PermissionHelper {
    private final Activity activity;
    private final MaterialDialog dialog;

    public PermissionHelper(Activity activity, boolean indeterminate) {
        this.activity = activity;
        // The maximum starts at 0, so a determinate bar needs setMax before progress values mean
        // anything.
        this.dialog = new MaterialDialog.Builder(activity)
                .content(R.string.please_wait)
                .progress(indeterminate, 0, true)
                .cancelable(false)
                .build();
    }

    public void setMax(int max) {
        dialog.setMaxProgress(max);
    }

    /** progress is the number of files done. */
    public void setProgress(int progress) {
        dialog.setProgress(progress);
    }

    /** percent of the current file, 0 to 100; -1 when its size is unknown, then nothing changes. */
    public void setPercent(double percent) {
        if (percent < 0) return;
        // The percent is truncated, not rounded: 42.9 shows as 42 after the please-wait text.
        dialog.setContent(String.format(Locale.getDefault(), "%s %d%%",
                activity.getString(R.string.please_wait), (int) percent));
    }

    public void show() {
        // Does not show for an activity that is no longer alive, where adding the dialog's window
        // would fail, and never shows the dialog twice.
        if (AppUtils.isActivityAlive(activity) && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Calling dismiss when the dialog is not showing does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
