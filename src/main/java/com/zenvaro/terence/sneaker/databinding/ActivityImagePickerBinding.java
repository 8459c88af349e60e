/*
 * Declares the photo picker's views as public final fields for the subclass to fill once; toolBar
 * is the included toolbar's binding rather than a View, so its views are reached through it.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Photo picker: toolbar include, the photo grid with its state text and the bottom bar with the
 * count and the finish button.
 */
public abstract class ActivityImagePickerBinding extends ViewDataBinding {
    // views
    public final com.callalin.wiget.CustomRecyclerView gvImages;
    public final android.widget.LinearLayout layoutAction;
    public final android.widget.RelativeLayout rlAction;
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar;
    /**
     * Typed as Button although its name starts with tv.
     */
    public final android.widget.Button tvFinish;
    public final com.callalin.wiget.CustomTextView tvHint;
    public final com.callalin.wiget.CustomTextView tvState;

    /**
     * Parameters follow alphabetical field order, and the subclass casts its array slots in this
     * same sequence.
     */
    protected ActivityImagePickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.callalin.wiget.CustomRecyclerView gvImages
        , android.widget.LinearLayout layoutAction
        , android.widget.RelativeLayout rlAction
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar
        , android.widget.Button tvFinish
        , com.callalin.wiget.CustomTextView tvHint
        , com.callalin.wiget.CustomTextView tvState
        ) {
        // The base constructor stores the root first; each view field is then assigned exactly
        // once.
        super(_bindingComponent, _root, _localFieldCount);
        this.gvImages = gvImages;
        this.layoutAction = layoutAction;
        this.rlAction = rlAction;
        this.toolBar = toolBar;
        this.tvFinish = tvFinish;
        this.tvHint = tvHint;
        this.tvState = tvState;
    }
}
