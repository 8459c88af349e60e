/*
 * Reports on moving one hidden image to the recycle bin. onStart disables the delete button and
 * shows loading, and onError and onComplete restore both. Success shows the bin hint for one file
 * and broadcasts the path so other screens drop the image. A failure shows the generic copy
 * failure text.
 */
package com.callalin.activities.image;

import com.zenvaro.terence.sneaker.R;
import com.callalin.info.CopyInfo;

import callback.CopyCallback;

import util.AppUtils;

class MoveToBinCallback extends CopyCallback {
    final MoveToBinListener listener;

    MoveToBinCallback(MoveToBinListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(CopyInfo info) {
        listener.activity.deleteButton.setEnabled(true);
        AppUtils.handleCopyError(listener.activity.mActivity, info);
        listener.activity.showLoading(false);
    }

    @Override
    public void onComplete(boolean isSuccess, Object... args) {
        listener.activity.showLoading(false);
        listener.activity.deleteButton.
                setEnabled(true);
        if (isSuccess) {
            String hideHint = listener.activity.getString(R.string.del_dir_hint, String
                    .valueOf(1));
            AppUtils.showSnackbar(listener.activity.mActivity, listener.activity.getWindow().
                    getDecorView(), hideHint);
            // The path comes from the MoveToBinListener that built this callback.
            listener.activity.sendDeletedBroadcast(listener.path);
        } else {
            AppUtils.showSnackbar(listener.activity.mActivity, listener.activity.mActivity.getWindow().
                    getDecorView(), listener.activity.getString(R.string.copy_fail));
        }
    }

    @Override
    public void onStart() {
        listener.activity.deleteButton.setEnabled(false);
        listener.activity.showLoading(true);
    }

    /**
     * Progress is not shown; the loading indicator covers the whole move.
     */
    @Override
    public void onProgress(int progress) {

    }


}
