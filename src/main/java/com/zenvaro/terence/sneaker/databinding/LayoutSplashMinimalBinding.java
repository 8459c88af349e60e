/*
 * Base binding for the minimal splash layout. It exposes its title TextView as a final field,
 * which a subclass supplies once through the constructor.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the title of the minimal splash layout. It declares no variables.
 */
public abstract class LayoutSplashMinimalBinding extends ViewDataBinding {
    // views
    public final android.widget.TextView tvTitle;

    protected LayoutSplashMinimalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
    }
}
