/*
 * Holds the permission request screen's views as public final fields: exit and grant buttons, the
 * agree check box, the logo, the terms row and three text views. An implementing subclass sets
 * each one once through the protected constructor, whose parameter order must match the casts it
 * makes from its binding slots. inflate resolves R.layout.activity_request_permission through
 * inflateInternal and casts the result to this type. The one-argument form uses DataBindingUtil's
 * default component.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;

/**
 * Views of the storage permission request screen. It declares no variables.
 */
public abstract class ActivityRequestPermissionBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button btnExit;
    @NonNull
    public final android.widget.Button btnGrant;
    @NonNull
    public final android.widget.CheckBox cbAgree;
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    public final android.widget.LinearLayout llTerms;
    @NonNull
    public final android.widget.TextView tvPrivacy;
    @NonNull
    public final android.widget.TextView tvTerms;
    @NonNull
    public final android.widget.TextView tvWhy;

    /**
     * The parameters are positional. Swapping two of the same type, such as tvPrivacy and tvTerms,
     * would still compile but wire the wrong text view to each field.
     */
    protected ActivityRequestPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnExit
        , android.widget.Button btnGrant
        , android.widget.CheckBox cbAgree
        , android.widget.ImageView ivLogo
        , android.widget.LinearLayout llTerms
        , android.widget.TextView tvPrivacy
        , android.widget.TextView tvTerms
        , android.widget.TextView tvWhy
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnExit = btnExit;
        this.btnGrant = btnGrant;
        this.cbAgree = cbAgree;
        this.ivLogo = ivLogo;
        this.llTerms = llTerms;
        this.tvPrivacy = tvPrivacy;
        this.tvTerms = tvTerms;
        this.tvWhy = tvWhy;
    }

    @NonNull
    public static ActivityRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component lets app-wide binding adapters apply here without the caller
        // passing one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRequestPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivityRequestPermissionBinding) inflateInternal(inflater, R.layout.activity_request_permission, null, false, component);
    }
}
