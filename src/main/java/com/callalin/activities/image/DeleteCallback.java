/*
 * Drives the preview screen while one image is deleted outright. onStart disables the delete
 * button and shows loading, and onError and onComplete restore both before the outcome is
 * reported. It reaches the activity and the path through the DeleteConfirmListener that created
 * it. On success it broadcasts that path so other screens drop the image.
 */
package com.callalin.activities.image;

import com.zenvaro.terence.sneaker.R;
import com.callalin.info.CopyInfo;

import callback.CopyCallback;

import util.AppUtils;

class DeleteCallback extends CopyCallback {
    final DeleteConfirmListener listener;

    DeleteCallback(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(CopyInfo info) {
        listener.activity.deleteButton.setEnabled(true);
        listener.activity.showLoading(false);
        AppUtils.handleCopyError(listener.activity.mActivity, info);
    }

    @Override
    public void onComplete(boolean isSuccess, Object... args) {
        listener.activity.showLoading(false);
        listener.activity.deleteButton.
                setEnabled(true);
        if (isSuccess) {
            String hideHint = listener.activity.getString(R.string.del_success_hint, String
                    .valueOf(1));
            AppUtils.showSnackbar(listener.activity.mActivity, listener.activity.mActivity.getWindow().
                    getDecorView(), hideHint);
            listener.activity.sendDeletedBroadcast(listener.path);
        } else {
            // A reported failure shows the generic copy failure text and sends no broadcast.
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
     * Progress is ignored; the loading indicator covers the whole deletion.
     */
    @Override
    public void onProgress(int progress) {

    }

}
