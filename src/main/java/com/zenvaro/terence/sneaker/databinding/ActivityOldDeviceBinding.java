/*
 * Exposes the sending migration screen's views as typed fields, including the scan button, the
 * hint text and the included tool bar and migrate layouts, and inflates that screen. toolBar and
 * migrateLayout are bindings in their own right, so callers reach their inner views through them.
 * Both inflate overloads use the same layout, and the one-argument form takes the default binding
 * component.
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
 * Views of the old-device (sending) migration screen. It declares no variables.
 */
public abstract class ActivityOldDeviceBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button btnScan;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final com.zenvaro.terence.sneaker.databinding.LayoutMigrateTransferBinding migrateLayout;
    @NonNull
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar;
    @NonNull
    public final com.callalin.wiget.CustomTextView tvHint;

    /**
     * Fields are final and set once here, so the view references cannot be swapped after
     * construction.
     */
    protected ActivityOldDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnScan
        , android.widget.LinearLayout contentLayout
        , com.zenvaro.terence.sneaker.databinding.LayoutMigrateTransferBinding migrateLayout
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar
        , com.callalin.wiget.CustomTextView tvHint
        ) {
        // The base class is set up before any view reference is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnScan = btnScan;
        this.contentLayout = contentLayout;
        this.migrateLayout = migrateLayout;
        this.toolBar = toolBar;
        this.tvHint = tvHint;
    }

    @NonNull
    public static ActivityOldDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOldDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivityOldDeviceBinding) inflateInternal(inflater, R.layout.activity_old_device, null, false, component);
    }
}
