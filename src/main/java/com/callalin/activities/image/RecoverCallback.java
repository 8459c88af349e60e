/*
 * Reports the recovery of one image from the recycle bin. onStart disables the recover button and
 * shows loading, and onError and onComplete re-enable the button and hide loading. Success
 * broadcasts the path as removed from this list and then shows the recovered hint.
 */
package com.callalin.activities.image;

import com.zenvaro.terence.sneaker.R;
import com.callalin.info.CopyInfo;

import callback.CopyCallback;

import util.AppUtils;

class RecoverCallback extends CopyCallback {
    final RecoverListener listener;

    RecoverCallback(RecoverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(CopyInfo info) {
        listener.activity.recoverButton.setEnabled(true);
        AppUtils.handleCopyError(listener.activity.mActivity, info);
        listener.activity.showLoading(false);
    }

    @Override
    public void onComplete(boolean isSuccess, Object... args) {
        listener.activity.showLoading(false);
        listener.activity.recoverButton.setEnabled(true);
        // The path comes from the RecoverListener that built this callback. The count in the hint
        // is fixed at 1 because one record is recovered per call.
        if (isSuccess) {
            String hideHint = listener.activity.getString(R.string.recover_success_hint, String
                    .valueOf(1));
            listener.activity.sendDeletedBroadcast(listener.path);
            AppUtils.showSnackbar(listener.activity.mActivity, listener.activity.mActivity.getWindow().
                    getDecorView(), hideHint);
        } else {
            AppUtils.showSnackbar(listener.activity.mActivity, listener.activity.mActivity.getWindow().
                    getDecorView(), listener.activity.getString(R.string.copy_fail));
        }
    }

    @Override
    public void onStart() {
        listener.activity.recoverButton.setEnabled(false);
        listener.activity.showLoading(true);
    }

    /**
     * Progress is ignored.
     */
    @Override
    public void onProgress(int progress) {

    }


}
