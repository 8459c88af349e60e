/*
 * Declares the home screen's container, tab bar and pager as public final fields, filled once by
 * the subclass through the protected constructor.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Legacy home screen: the pager with the three tab pages and the tab bar under it.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
    // views
    public final android.widget.LinearLayout container;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * container is also the layout root, so the subclass passes slot 0 here and keeps no separate
     * root field.
     */
    protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container
        , com.google.android.material.tabs.TabLayout tabLayout
        , androidx.viewpager.widget.ViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
