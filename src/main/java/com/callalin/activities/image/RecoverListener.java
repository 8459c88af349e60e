/*
 * Handles confirmation of the recover dialog, which the activity opens from the recover button. It
 * starts recovery of the one recycle-bin record whose path matches.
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

class RecoverListener implements MaterialDialog.SingleButtonCallback {
    final ImagePreviewActivity activity;
    final String path;

    RecoverListener(ImagePreviewActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Only mode 3 acts; other modes, or a path with no hidden-file record, return without
        // feedback. A FileOperateException while starting the call shows the generic error, and
        // later failures arrive through RecoverCallback.onError.
        if (activity.mode == 3) {
            HiddenFileInfo info = HiddenFileDao.getInstance().queryByPath(activity.getContentResolver(), path);
            if (info == null) {
                return;
            }
            List<HiddenFileInfo> list = new ArrayList<>();
            list.add(info);
            try {
                activity.fileOperator.recoverFiles(info.getDestdir_id(), list,
                        new RecoverCallback(this));
            } catch (FileOperateException e) {
                e.printStackTrace();
                AppUtils.showFileOperateError(activity.mActivity);
            }
        }
    }
}
