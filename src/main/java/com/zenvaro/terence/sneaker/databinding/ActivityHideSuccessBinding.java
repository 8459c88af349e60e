/*
 * Declares the success screen's views as public final fields that the subclass fills once;
 * toolbarLayout holds the included toolbar's binding, not a View.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Operation success screen: toolbar include, hints, the alert block with its button and the ad
 * container.
 */
public abstract class ActivityHideSuccessBinding extends ViewDataBinding {
    // views
    public final android.widget.FrameLayout adContainer;
    public final android.widget.LinearLayout layoutAlert;
    /**
     * The toolbar's own views are reached through this nested binding.
     */
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolbarLayout;
    public final com.callalin.wiget.CustomTextView tvHint;
    /**
     * Typed as Button although its name starts with tv.
     */
    public final android.widget.Button tvIKnow;
    public final android.widget.TextView tvSyncHint;

    /**
     * Parameters run in alphabetical field order, which the subclass follows when casting its
     * slots.
     */
    protected ActivityHideSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout adContainer
        , android.widget.LinearLayout layoutAlert
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolbarLayout
        , com.callalin.wiget.CustomTextView tvHint
        , android.widget.Button tvIKnow
        , android.widget.TextView tvSyncHint
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = adContainer;
        this.layoutAlert = layoutAlert;
        this.toolbarLayout = toolbarLayout;
        this.tvHint = tvHint;
        this.tvIKnow = tvIKnow;
        this.tvSyncHint = tvSyncHint;
    }
}
