/*
 * Holds the privacy hint screen's two buttons, logo image and content text as public final fields.
 * An implementing subclass sets them once through the protected constructor. inflate resolves
 * R.layout.activity_privacy_hint through inflateInternal and casts the result to this type. The
 * one-argument form supplies DataBindingUtil's default component.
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
 * Views of the privacy hint screen. It declares no variables.
 */
public abstract class ActivityPrivacyHintBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button btnAgree;
    @NonNull
    public final android.widget.Button btnDisagree;
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    public final android.widget.TextView tvContent;

    /**
     * btnAgree and btnDisagree are both Buttons, so swapping their order here or in the subclass's
     * casts would compile yet wire each field to the other button.
     */
    protected ActivityPrivacyHintBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnAgree
        , android.widget.Button btnDisagree
        , android.widget.ImageView ivLogo
        , android.widget.TextView tvContent
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAgree = btnAgree;
        this.btnDisagree = btnDisagree;
        this.ivLogo = ivLogo;
        this.tvContent = tvContent;
    }

    @NonNull
    public static ActivityPrivacyHintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPrivacyHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivityPrivacyHintBinding) inflateInternal(inflater, R.layout.activity_privacy_hint, null, false, component);
    }
}
