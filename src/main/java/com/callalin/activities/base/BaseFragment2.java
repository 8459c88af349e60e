/*
 * Gives View-based fragments layout inflation with Butter Knife binding and one reusable blocking
 * progress dialog. onCreateView inflates getLayoutId when it is non-zero, onViewCreated then binds
 * the view and calls initViews, and onDestroyView undoes both. A subclass normally overrides only
 * getLayoutId and initViews. The dialog and the Unbinder are the shared state, and both are set to
 * null with the view.
 */
package com.callalin.activities.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the older View-based fragments: a shared loading dialog. A fragment that names its
 * layout in getLayoutId gets it inflated, its Butter Knife bindings made and initViews called.
 */
public abstract class BaseFragment2 extends Fragment {
    private ProgressDialog loadingDialog;
    private Unbinder unbinder;

    /** 0 when the fragment makes its own view. */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Runs once per created view, after the bound fields are set, and only for fragments with a
     * layout id.
     */
    public void initViews(View container) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no layout id the default Fragment view is returned, and onViewCreated then skips
        // binding for it.
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getLayoutId() != 0) {
            // The Unbinder is kept so onDestroyView can clear the bound fields.
            unbinder = ButterKnife.bind(this, view);
            initViews(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog left showing is dismissed and dropped, so a later showLoading builds a new one
        // on the current activity.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        loadingDialog = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** The field's text without surrounding spaces. */
    protected String getInputText(TextView view) {
        return view.getText().toString().trim();
    }

    /** Ignored while the fragment is not attached. */
    protected void showLoading(boolean show) {
        // Without this check, getActivity could be null when the dialog is built.
        if (!isAdded()) return;
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(getActivity());
                // Back and outside taps cannot close it; only showLoading(false) or onDestroyView
                // does.
                loadingDialog.setCancelable(false);
            }
            // Repeated showLoading(true) calls keep one dialog open instead of stacking them.
            if (!loadingDialog.isShowing()) loadingDialog.show();
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
