/*
 * Base type for the splash layout binding. Its only view is the root, so it adds nothing to
 * ViewDataBinding beyond forwarding the constructor arguments.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the plain splash layout. It holds no views besides the root and declares no
 * variables.
 */
public abstract class LayoutSplash2Binding extends ViewDataBinding {

    protected LayoutSplash2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
