/*
 * Covers the two steps after hiding. showDeleteDialog pulls the paths out of the hidden files and
 * starts the success screen by class name, passing the paths as the success_paths extra and the
 * text as hint. delete is what that screen uses to ask about those paths and remove them.
 */
package file;

import android.app.Activity;
import android.content.Intent;

import com.callalin.activities.image.FileOperator;
import com.callalin.info.MediaFileInfo;
import com.zenvaro.terence.sneaker.R;

import java.util.ArrayList;
import java.util.List;

import callback.CopyCallback;
import util.AppUtils;

/**
 * After files were hidden, opens the success page with the hint; the page offers to delete the
 * gallery originals whose paths it is given.
 */
public abstract class FileDeleter {
    // Named by string, so this helper does not depend on the success screen.
    private static final String SUCCESS_ACTIVITY = "com.callalin.activities.result.OperateSuccessActivity";

    /**
     * hiddenFiles is what FileOperator.hideFiles reports first: the MediaFileInfo of each gallery
     * file that was hidden.
     */
    public static void showDeleteDialog(Activity activity, String hint, Object hiddenFiles) {
        // Without an activity, nothing opens.
        if (activity == null) return;
        ArrayList<String> paths = new ArrayList<>();
        // Anything that is not a list is skipped, as is any item that is not a MediaFileInfo, so
        // the screen may receive an empty path list.
        if (hiddenFiles instanceof List) {
            for (Object item : (List<?>) hiddenFiles) {
                if (item instanceof MediaFileInfo) {
                    paths.add(((MediaFileInfo) item).getPath());
                }
            }
        }
        // The class is given as a string, so a wrong name fails only when startActivity runs.
        Intent intent = new Intent().setClassName(activity, SUCCESS_ACTIVITY);
        intent.putExtra("hint", hint);
        intent.putStringArrayListExtra("success_paths", paths);
        activity.startActivity(intent);
    }

    /**
     * The success page's offer: asks, under the hint, whether to delete the gallery originals at
     * paths. Yes deletes them and reports to callback; Keep reports onComplete(false) at once.
     */
    public static void delete(Activity activity, String hint, CopyCallback callback, List<String> paths) {
        // The empty first argument and paths go unchanged to FileOperator.deleteFiles, and
        // callback must not be null on either button.
        AppUtils.showMaterialDialogWithCallbacks(activity, hint, activity.getString(R.string.delete_originals_hint),
                activity.getString(R.string.delete_originals), activity.getString(R.string.keep_originals),
                (dialog, which) -> new FileOperator(activity).deleteFiles("", paths, callback),
                (dialog, which) -> callback.onComplete(false));
    }
}
