/*
 * Declares the username-update screen's views as public final fields and holds its one
 * UpdateUsernameActivity variable. A subclass constructor finds the views and passes them in the
 * order of the parameter list, and this class only stores them. The subclass sets the activity
 * through setActivity, and getActivity returns whatever mActivity holds, which is null until set.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityUsernameUpdateBinding extends ViewDataBinding {
    // views
    public final br.com.simplepass.loadingbutton.customViews.CircularProgressButton btnConfirm;
    public final br.com.simplepass.loadingbutton.customViews.CircularProgressButton btnGetCode;
    public final androidx.appcompat.widget.AppCompatEditText etCode;
    public final androidx.appcompat.widget.AppCompatEditText etNewAccount;
    public final android.widget.ImageView ivBack;
    public final com.google.android.material.textfield.TextInputLayout tilCode;
    public final android.widget.RelativeLayout layoutToolbar;
    public final com.callalin.wiget.CustomTextView tvTitle;
    public final com.callalin.wiget.CustomTextView tvText;
    /**
     * Written by the subclass's setActivity and read on each click; null until set.
     */
    protected com.callalin.activities.user.UpdateUsernameActivity mActivity;

    protected ActivityUsernameUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , br.com.simplepass.loadingbutton.customViews.CircularProgressButton btnConfirm
        , br.com.simplepass.loadingbutton.customViews.CircularProgressButton btnGetCode
        , androidx.appcompat.widget.AppCompatEditText etCode
        , androidx.appcompat.widget.AppCompatEditText etNewAccount
        , android.widget.ImageView ivBack
        , com.google.android.material.textfield.TextInputLayout tilCode
        , android.widget.RelativeLayout layoutToolbar
        , com.callalin.wiget.CustomTextView tvTitle
        , com.callalin.wiget.CustomTextView tvText
        ) {
        // _localFieldCount sizes the superclass's observable-listener slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.btnGetCode = btnGetCode;
        this.etCode = etCode;
        this.etNewAccount = etNewAccount;
        this.ivBack = ivBack;
        this.tilCode = tilCode;
        this.layoutToolbar = layoutToolbar;
        this.tvTitle = tvTitle;
        this.tvText = tvText;
    }
    /**
     * The subclass stores the activity, marks a dirty bit and requests a rebind.
     */
    public abstract void setActivity(@Nullable com.callalin.activities.user.UpdateUsernameActivity Activity);
    @Nullable
    public com.callalin.activities.user.UpdateUsernameActivity getActivity() {
        return mActivity;
    }
}
