/*
 * Holds the SD card write screen's OK button, image and hint text as public final fields. An
 * implementing subclass sets them once through the protected constructor. inflate resolves
 * R.layout.activity_request_sdcard_write through inflateInternal and casts the result to this
 * type. The one-argument form supplies DataBindingUtil's default component.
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
 * Views of the SD card write permission screen. It declares no variables.
 */
public abstract class ActivityRequestSdcardWriteBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button btnOk;
    @NonNull
    public final android.widget.ImageView ivImage;
    @NonNull
    public final com.callalin.wiget.CustomTextView tvHint;

    protected ActivityRequestSdcardWriteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnOk
        , android.widget.ImageView ivImage
        , com.callalin.wiget.CustomTextView tvHint
        ) {
        // The subclass passes a local field count of 0, since nothing on this screen is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOk = btnOk;
        this.ivImage = ivImage;
        this.tvHint = tvHint;
    }

    @NonNull
    public static ActivityRequestSdcardWriteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRequestSdcardWriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivityRequestSdcardWriteBinding) inflateInternal(inflater, R.layout.activity_request_sdcard_write, null, false, component);
    }
}
