/*
 * Gives typed access to the settings screen's content frame and its included tool bar binding, and
 * inflates that layout. Both inflate methods pass the layout id to the base class with no parent
 * view. A subclass sets the two final fields once through the protected constructor.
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
 * Views of the settings screen. It declares no variables.
 */
public abstract class ActivitySettingPreferenceBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.FrameLayout container;
    /**
     * This is a nested binding for the included tool bar layout, not a view, so the tool bar's own
     * views are reached through this object.
     */
    @NonNull
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar;

    protected ActivitySettingPreferenceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout container
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.toolBar = toolBar;
    }

    @NonNull
    public static ActivitySettingPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
        // Falls back to the default component from DataBindingUtil, which is null unless the app
        // has set one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivitySettingPreferenceBinding) inflateInternal(inflater, R.layout.activity_setting_preference, null, false, component);
    }
}
