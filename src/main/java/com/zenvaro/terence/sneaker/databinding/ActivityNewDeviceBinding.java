/*
 * Exposes the receiving migration screen's views and its two included layouts as typed fields, and
 * inflates that screen. toolBar and migrateLayout are bindings of their own rather than plain
 * views, so callers reach their inner views through them. Both inflate overloads end in
 * inflateInternal with the same layout, and the one-argument form uses the default binding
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
 * Views of the new-device (receiving) migration screen. It declares no variables.
 */
public abstract class ActivityNewDeviceBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView barCodeImage;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final com.zenvaro.terence.sneaker.databinding.LayoutMigrateTransferBinding migrateLayout;
    @NonNull
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar;
    @NonNull
    public final android.widget.TextView wifiNameText;

    /**
     * migrateLayout and toolBar arrive already bound, and the subclass decides how each one was
     * obtained.
     */
    protected ActivityNewDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView barCodeImage
        , android.widget.LinearLayout contentLayout
        , com.zenvaro.terence.sneaker.databinding.LayoutMigrateTransferBinding migrateLayout
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar
        , android.widget.TextView wifiNameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barCodeImage = barCodeImage;
        this.contentLayout = contentLayout;
        this.migrateLayout = migrateLayout;
        this.toolBar = toolBar;
        this.wifiNameText = wifiNameText;
    }

    /**
     * Same as passing DataBindingUtil.getDefaultComponent() as the component, so any default
     * component set earlier is used.
     */
    @NonNull
    public static ActivityNewDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNewDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivityNewDeviceBinding) inflateInternal(inflater, R.layout.activity_new_device, null, false, component);
    }
}
