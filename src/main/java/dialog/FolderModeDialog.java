/*
 * Wraps ConfirmDialog in one static call: it fills in the title, both paths and the button text,
 * shows the dialog, and turns the int mode back into a CopyMode.
 */
package dialog;

import android.app.Activity;

import com.zenvaro.terence.sneaker.R;

import app.restore.CopyMode;

/**
 * The unhide dialog: asks whether files go back to their original place or to a new folder
 * named after the album, and hands the choice over as a CopyMode.
 */
public class FolderModeDialog {

    public interface Callback {
        /** saved is the "remember my choice" box. */
        void onModeSelected(CopyMode mode, boolean saved);
    }

    /**
     * originalPath and newPath are only shown; title is the album name.
     */
    public static void show(Activity activity, String originalPath, String title, String newPath,
                            Callback callback) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(title);
        dialog.setContentText(activity.getString(R.string.unhide_paths, originalPath, newPath));
        dialog.setConfirmText(activity.getString(R.string.confirm));
        // MODE_NEW becomes CopyMode.NEW and every other value becomes CopyMode.ORIGINAL; callback
        // must not be null, since it is called without a check.
        dialog.setCallback((mode, remember) -> callback.onModeSelected(
                mode == ConfirmDialog.MODE_NEW ? CopyMode.NEW : CopyMode.ORIGINAL, remember));
        dialog.show();
    }
}
