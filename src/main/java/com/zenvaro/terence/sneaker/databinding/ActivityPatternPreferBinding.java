/*
 * Exposes the pattern preference screen's views as typed fields and inflates that screen: a
 * Toolbar, an ImageView, a title TextView and a FrameLayout container. Both inflate overloads
 * reach inflateInternal with the same layout, and the one-argument form uses the default binding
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
 * Views of the pattern preference screen. It declares no variables.
 */
public abstract class ActivityPatternPreferBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView toolbarTitle;

    /**
     * Each reference is stored once in a final field, and the subclass passes views found by id.
     */
    protected ActivityPatternPreferBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout container
        , android.widget.ImageView ivBack
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView toolbarTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ivBack = ivBack;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * Same as passing DataBindingUtil.getDefaultComponent() to the two-argument form.
     */
    @NonNull
    public static ActivityPatternPreferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPatternPreferBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivityPatternPreferBinding) inflateInternal(inflater, R.layout.activity_pattern_prefer, null, false, component);
    }
}
