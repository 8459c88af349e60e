/*
 * Moves a file by trying a rename first and falling back to the parent's streaming copy.
 */
package app.copy;

import com.callalin.info.CopyInfo;

import java.io.File;

import app.filesync.actions.CopyInfoFactory;
import util.AppUtils;

/**
 * Moves src to dest: a rename when both are on one volume, otherwise a byte copy after which src
 * is deleted.
 */
public class TransferCopyStrategy extends DefaultCopyStrategy {

    @Override
    public CopyInfo copy(File src, File dest, ProgressCallback2 callback) {
        // A rename streams no bytes, so progress jumps straight to 100, and only when a callback
        // was given.
        if (src.renameTo(dest)) {
            if (callback != null) {
                callback.onProgress(100.0);
            }
            return CopyInfoFactory.createInfo(src.getAbsolutePath(), dest.getAbsolutePath()).setCode(0);
        }
        // When the rename fails, the parent copies with progress and sets code 0 or -1002.
        CopyInfo info = super.copy(src, dest, callback);
        // The source goes only after a full copy; a failed delete still counts as a transfer.
        if (info.isSuccessful()) {
            AppUtils.log("TransferCopyStrategy", String.format("delete source %s", AppUtils.deletePath(src.getAbsolutePath())));
        }
        return info;
    }
}
