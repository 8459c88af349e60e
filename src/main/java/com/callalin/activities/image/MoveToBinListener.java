/*
 * Handles confirmation of the move-to-bin dialog, which the delete button opens in mode 2. It
 * looks up the hidden-file record for path and moves that single record to the bin with a
 * MoveToBinCallback.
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

class MoveToBinListener implements MaterialDialog.SingleButtonCallback {
    final ImagePreviewActivity activity;
    final String path;

    MoveToBinListener(ImagePreviewActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Any other mode does nothing, and a path with no hidden-file record also returns
        // silently. A FileOperateException while starting the call shows the generic error; later
        // failures arrive through the callback.
        if (activity.mode == 2) {
            HiddenFileInfo info = HiddenFileDao.getInstance().queryByPath(activity.getContentResolver(), path);
            if (info == null) {
                return;
            }
            List<HiddenFileInfo> list = new ArrayList<>();
            list.add(info);
            try {
                activity.fileOperator.moveToBin(info.getDestdir_id(), list,
                        new MoveToBinCallback(this));
            } catch (FileOperateException e) {
                e.printStackTrace();
                AppUtils.showFileOperateError(activity.mActivity);
            }
        }
    }
}
