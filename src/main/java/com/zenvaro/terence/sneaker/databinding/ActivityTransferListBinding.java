/*
 * Gives typed access to the transfer list screen's tab strip, page container and included tool bar
 * binding, and inflates that layout. Either inflate method sends the layout id to the base class
 * with no parent view, and the returned binding is cast to this type. A subclass fills the three
 * final fields once through the protected constructor.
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
 * Views of the transfer list screen. It declares no variables.
 */
public abstract class ActivityTransferListBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    /**
     * The included tool bar arrives as a nested binding rather than a view, so its own views are
     * reached through this field.
     */
    @NonNull
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Arguments come in field order. Each has a distinct type here, so a swap would show up as a
     * compile error.
     */
    protected ActivityTransferListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.tabs.TabLayout tabLayout
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar
        , androidx.viewpager.widget.ViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.toolBar = toolBar;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityTransferListBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil, which stays null unless the app
        // installs one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTransferListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivityTransferListBinding) inflateInternal(inflater, R.layout.activity_transfer_list, null, false, component);
    }
}
