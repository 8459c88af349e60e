/*
 * Base binding for the included tool bar. It exposes the back ImageView, the AppCompat Toolbar and
 * the title TextView as final fields. A subclass passes them to the constructor in that order:
 * back icon, toolbar, title.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the back icon, toolbar and title of the included tool bar. It declares no variables.
 */
public abstract class LayoutToolBarBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView ivBack;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView toolbarTitle;

    protected LayoutToolBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivBack
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView toolbarTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
}
