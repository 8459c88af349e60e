/*
 * Builds MaterialDialogs for the album list's folder actions and runs them through its own
 * DirectoryRepository, reporting to the DirectoryCallback it was given. Delete goes from the info
 * dialog to a confirm dialog, then to trashDirectory and onDeleteFolderSuccess. Move checks the
 * target, then calls the repository's moveDirectory and onMoveFolderSuccess. Unhide asks for a
 * destination, loads the folder's hidden files from HiddenFileDao and passes them to a
 * FileOperator created on first use. Dialogs are not shown for an activity that is no longer
 * alive, and success is reported as soon as the repository call returns.
 */
package operation;

import android.app.Activity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callalin.activities.image.FileOperator;
import com.callalin.data.repository.directory.DirectoryRepository;
import com.callalin.provider.domain.DirectoryInfo;
import com.callalin.provider.domain.HiddenFileInfo;
import com.zenvaro.terence.sneaker.R;

import java.util.List;

import app.directory.HiddenFileDao;
import app.restore.CopyMode;
import callback.CopyCallback;
import exception.FileOperateException;
import util.AppUtils;

/**
 * Folder dialogs and operations of the album list: name input, folder info (from which a folder
 * is deleted), moving a folder into another and unhiding all of its files. Results go to the
 * DirectoryCallback.
 */
public class FileOperationHelper {
    private final DirectoryCallback callback;
    /**
     * Each helper creates its own repository instance.
     */
    private final DirectoryRepository repository = new DirectoryRepository();
    /**
     * Created on the first unhide with that call's activity and then reused, so later unhides go
     * through the same operator.
     */
    private FileOperator fileOperator;

    public FileOperationHelper(DirectoryCallback callback) {
        this.callback = callback;
    }

    /**
     * Asks for a folder name, with prefill already typed in; confirmCallback reads it from the
     * dialog's input field. The confirm button stays off while the field is empty.
     */
    public void showInputDialog(Activity activity, String hint, String title, String prefill,
                                MaterialDialog.SingleButtonCallback confirmCallback) {
        // Returns without a dialog and without any callback.
        if (!AppUtils.isActivityAlive(activity)) return;
        new MaterialDialog.Builder(activity)
                .title(title)
                .input(hint, prefill, false, (dialog, input) -> {
                })
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(confirmCallback)
                .build()
                .show();
    }

    /** Name, file count and creation time of the folder, with a button to delete it. */
    public void showFolderInfo(Activity activity, DirectoryInfo info) {
        if (info == null || !AppUtils.isActivityAlive(activity)) return;
        // created_date holds milliseconds as text.
        String createdDate = info.getCreatedDate();
        // Stays empty when created_date is missing or not all digits, so "12345" is formatted but
        // "" or "abc" leaves the time blank.
        String created = "";
        if (!TextUtils.isEmpty(createdDate) && TextUtils.isDigitsOnly(createdDate)) {
            created = AppUtils.formatTime(Long.parseLong(createdDate), "yyyy-MM-dd HH:mm");
        }
        // Confirm only closes the dialog; the negative button is the delete action, which asks
        // again before anything is deleted.
        new MaterialDialog.Builder(activity)
                .title(info.getDirectoryName())
                .content(activity.getString(R.string.folder_info_content, info.getFileCount(), created))
                .positiveText(R.string.confirm)
                .negativeText(R.string.delete_folder)
                .onNegative((dialog, which) -> confirmDelete(activity, info))
                .build()
                .show();
    }

    private void confirmDelete(Activity activity, DirectoryInfo info) {
        AppUtils.showConfirmDialogText(activity,
                activity.getString(R.string.delete_folder),
                activity.getString(R.string.delete_folder_confirm, info.getDirectoryName()),
                (dialog, which) -> {
                    // The folder and its subfolders are marked deleted and their files go to the
                    // recycle bin.
                    repository.trashDirectory(activity, info);
                    // Reported as soon as trashDirectory returns; no result from it is checked
                    // here.
                    callback.onDeleteFolderSuccess(info);
                });
    }

    /** Makes the folder a subfolder of destDirId, locally and on the server. */
    public void moveDirectory(Activity activity, DirectoryInfo info, String destDirId, String destDirName) {
        if (info == null) return;
        // The ids are compared with TextUtils.equals, so two null ids also count as equal and are
        // refused.
        if (TextUtils.equals(info.getDirId(), destDirId)) {
            callback.onErrorMessage(activity.getString(R.string.cannot_move_to_itself));
            return;
        }
        // Sets the parent on the caller's own DirectoryInfo before saving, so the object passed to
        // onMoveFolderSuccess already holds the new parent.
        info.setParentDirId(destDirId);
        repository.moveDirectory(activity, info);
        callback.onMoveFolderSuccess(info, destDirName);
    }

    /**
     * Asks whether the files go back to their original folders or to a new one named after the
     * album, then puts every file of the folder back in the gallery.
     */
    public void unhideDirectory(Activity activity, DirectoryInfo info, CopyCallback copyCallback) {
        if (info == null || !AppUtils.isActivityAlive(activity)) return;
        // Item position 0 selects ORIGINAL; any other position selects NEW.
        new MaterialDialog.Builder(activity)
                .title(info.getDirectoryName())
                .items(activity.getString(R.string.unhide_to_original_path),
                        activity.getString(R.string.unhide_to_new_path))
                .itemsCallback((dialog, itemView, position, text) ->
                        unhideFiles(activity, info, position == 0 ? CopyMode.ORIGINAL : CopyMode.NEW, copyCallback))
                .build()
                .show();
    }

    private void unhideFiles(Activity activity, DirectoryInfo info, CopyMode mode, CopyCallback copyCallback) {
        // Loads the hidden files whose destination folder is this folder's id, on the calling
        // thread.
        List<HiddenFileInfo> files = HiddenFileDao.getInstance()
                .queryFilesByDestDir(activity.getContentResolver(), info.getDirId());
        if (fileOperator == null) {
            fileOperator = new FileOperator(activity);
        }
        try {
            fileOperator.unhideFiles(info.getDirId(), files, mode, copyCallback);
        } catch (FileOperateException e) {
            // When the operator throws FileOperateException, the user gets the operation-running
            // text through the DirectoryCallback, and copyCallback is not called here.
            callback.onErrorMessage(activity.getString(R.string.file_operation_running));
        }
    }
}
