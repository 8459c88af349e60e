/*
 * Declares the view handles of the find-lost-files screen: the tool bar include, a state text, a
 * progress bar, a count text and a confirm button. The subclass supplies each one and the
 * constructor stores it in a final field.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the find-lost-files screen. It declares no variables.
 */
public abstract class ActivityFindBackImgBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button btnOk;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    /**
     * A nested binding, so the tool bar's own views are reached through it.
     */
    @NonNull
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar;
    @NonNull
    public final android.widget.TextView tvCount;
    @NonNull
    public final android.widget.TextView tvState;

    protected ActivityFindBackImgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnOk
        , android.widget.ProgressBar progressBar
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar
        , android.widget.TextView tvCount
        , android.widget.TextView tvState
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOk = btnOk;
        this.progressBar = progressBar;
        this.toolBar = toolBar;
        this.tvCount = tvCount;
        this.tvState = tvState;
    }
}
