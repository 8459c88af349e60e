/*
 * Abstract holder filled once by its subclass's constructor: the progress bar and then the hint
 * text arrive as arguments and stay in final fields for callers to use directly.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the progress bar and hint text of the game loading layout. It declares no variables.
 */
public abstract class ActivityDianwanLoadingBinding extends ViewDataBinding {
    // views
    public final ProgressBar progressBar;
    public final TextView tvHint;

    protected ActivityDianwanLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar
        , TextView tvHint
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.tvHint = tvHint;
    }
}
