/*
 * Declares the view handles of the system album picker screen. The subclass supplies each view and
 * the constructor keeps them in final fields.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * System album picker: toolbar include, the album list and a state hint.
 */
public abstract class ActivityDirectoryPickerBinding extends ViewDataBinding {
    // views
    public final android.widget.ListView lvDirectories;
    /**
     * Nested binding of the shared tool bar layout, not a view.
     */
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding titleBar;
    public final android.widget.TextView tvHint;

    protected ActivityDirectoryPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ListView lvDirectories
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding titleBar
        , android.widget.TextView tvHint
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lvDirectories = lvDirectories;
        this.titleBar = titleBar;
        this.tvHint = tvHint;
    }
}
