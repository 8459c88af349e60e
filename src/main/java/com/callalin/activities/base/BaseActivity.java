/*
 * Fixes the order of the hooks that subclasses fill in. onCreate runs setTheme, then
 * super.onCreate, then initData and initView. onDestroy dismisses the loading dialog before
 * recycleData, and the activity is added to ActivityStack at creation and removed at destruction.
 * showLoading keeps a single ProgressDialog per activity, created on first use.
 */
package com.callalin.activities.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ActivityStack;

/**
 * Base of the View-based activities. onCreate reads the intent in initData before initView builds
 * the views, and onDestroy lets the subclass release its resources in recycleData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    // This activity, for callbacks and helpers that need an Activity.
    public Activity mActivity;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before the window is created.
        setTheme();
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Joins the shared activity stack before the subclass hooks run. It leaves the stack again
        // in onDestroy.
        ActivityStack.add(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed leaks its window, so it is
        // dismissed first.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        loadingDialog = null;
        recycleData();
        ActivityStack.remove(this);
        super.onDestroy();
    }

    /**
     * Subclasses that use their own theme call setTheme(int) here. The default keeps the theme
     * from the manifest.
     */
    protected void setTheme() {
    }

    /** Reads the intent extras. Runs before initView. */
    protected abstract void initData();

    /** Sets the content view and the listeners. */
    protected abstract void initView();

    /** Releases what initView set up. Called from onDestroy. */
    protected abstract void recycleData();

    /**
     * Shows or hides a shared loading dialog. Public, as the preview screens' task callbacks call
     * it from other classes. Not shown once the activity is finishing.
     */
    public void showLoading(boolean show) {
        if (show) {
            // A task callback that arrives after finish returns here without showing a dialog.
            if (isFinishing() || isDestroyed()) return;
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                // Not cancelable, so the back key cannot close it; only showLoading(false) or
                // onDestroy does.
                loadingDialog.setCancelable(false);
            }
            // Repeated show calls reuse the one open dialog instead of stacking new ones.
            if (!loadingDialog.isShowing()) loadingDialog.show();
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The field's text without surrounding spaces. */
    protected String trim(TextView view) {
        // For example, "  abc " gives "abc".
        return view.getText().toString().trim();
    }
}
