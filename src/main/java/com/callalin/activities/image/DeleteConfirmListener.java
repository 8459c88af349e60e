/*
 * Runs when the user confirms the delete dialog for the image at path. It picks the delete call by
 * the activity's mode and hands either call a DeleteCallback bound to this listener.
 */
package com.callalin.activities.image;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callalin.provider.domain.HiddenFileInfo;

import app.directory.HiddenFileDao;

import exception.FileOperateException;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;

class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    final ImagePreviewActivity activity;
    final String path;

    DeleteConfirmListener(ImagePreviewActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
       DeleteCallback callback= new DeleteCallback(this);
        // Mode 3, the recycle bin, deletes through the hidden-file record, so a path with no
        // record returns without deleting and without any message.
        if (activity.mode == 3) {
            HiddenFileInfo info = HiddenFileDao.getInstance().queryByPath(activity.getContentResolver(), path);
            if (info == null) {
                return;
            }
            List<HiddenFileInfo> list = new ArrayList<>();
            list.add(info);
            try {
                activity.fileOperator.deleteHiddenFiles(info.getDestdir_id(), list,
                        callback);
            } catch (FileOperateException e) {
                AppUtils.showFileOperateError(activity.mActivity);
            }

        } else if (activity.mode == 1) {
            List<String> list = new ArrayList<>();
            list.add(path);
            activity.fileOperator.deleteFiles("", list,
                    callback);
        }
    }
}
