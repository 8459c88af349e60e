/*
 * Reports the result of moving one hidden image out of its folder to the preview screen.
 * cancelFolder creates it and passes it to the unhide call. onStart disables the unlock button and
 * shows the loading indicator, and onError and onComplete undo both before any message appears. On
 * success it broadcasts the path as removed only when nothing was left undownloaded.
 */
package com.callalin.activities.image;

import com.zenvaro.terence.sneaker.R;
import com.callalin.info.CopyInfo;
import com.tencent.bugly.crashreport.CrashReport;

import callback.CopyCallback;

import java.util.List;

import util.AppUtils;

class CancelFolderCallback extends CopyCallback {
    final ImagePreviewActivity activity;
    final String path;

    CancelFolderCallback(ImagePreviewActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onError(CopyInfo info) {
        AppUtils.handleCopyError(activity.mActivity, info);

        activity.unlockButton.setEnabled(true);
        activity.showLoading(false);
    }

    @Override
    public void onComplete(boolean isSuccess, Object... args) {
        activity.showLoading(false);
        activity.unlockButton.setEnabled(true);
        // Success with no extra arguments shows the one-file hint as a toast and sends no
        // broadcast. Success with any argument count other than zero or two shows nothing, and so
        // does a failure.
        if (isSuccess && (args == null || args.length == 0
        )) {
            String toastHint = activity.getString(R.string.cancel_folder_hint, String
                    .valueOf(1));
            AppUtils.showToastMessage(activity.mActivity, toastHint);
        } else if (isSuccess && args.length == 2) {
            try {
                // args must hold two lists: hidden first, then undownloaded. A wrong type throws
                // ClassCastException, which is caught below and reported to the crash reporter.
                // Example: lists of sizes 3 and 1 build the hint from 3 and 1.
                List<?> allHidden = (List<?>) args[0];
                List<?> allUndownload = (List<?>) args[1];
                if (AppUtils.isListEmpty(allUndownload)) {
                    String toastHint = activity.getString(R.string.cancel_folder_hint, String
                            .valueOf(1));
                    activity.sendDeletedBroadcast(path);
                    AppUtils.showSnackbar(activity.mActivity, activity.mActivity.getWindow().
                            getDecorView(), toastHint);
                } else {

                    String toastHint = activity.getString(R.string.unide_and_undownload_hint,
                            allHidden.size(), allUndownload.size());
                    AppUtils.showSnackbar(activity.mActivity, activity.mActivity.getWindow().
                            getDecorView(), toastHint);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }

        }
    }

    @Override
    public void onStart() {
        activity.unlockButton.setEnabled(false);
        activity.showLoading(true);
    }


}
