package com.callalin.activities.base;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

/**
 * Base of the older View-based fragments: a shared loading dialog.
 */
public abstract class BaseFragment2 extends Fragment {
    private ProgressDialog loadingDialog;

    /** Ignored while the fragment is not attached. */
    protected void showLoading(boolean show) {
        if (!isAdded()) return;
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(getActivity());
                loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing()) loadingDialog.show();
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
