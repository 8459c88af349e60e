/*
 * The three outcomes of FileOperationHelper's folder actions: an error text or one of two
 * successes.
 */
package operation;

import com.callalin.provider.domain.DirectoryInfo;

/**
 * How FileOperationHelper reports the end of a folder operation to the screen that started it.
 */
public interface DirectoryCallback {
    /**
     * Receives a ready localized text, for example the cannot-move-to-itself message.
     */
    void onErrorMessage(String errorMsg);

    /** The folder was moved to the recycle bin together with its files. */
    void onDeleteFolderSuccess(DirectoryInfo directoryInfo);

    /** The folder now sits inside the folder named destDirName. */
    void onMoveFolderSuccess(DirectoryInfo directoryInfo, String destDirName);
}
