package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the find-back-photos layout. It holds no views and declares no variables.
 */
public abstract class ActivityFindBackImgBinding extends ViewDataBinding {
    protected ActivityFindBackImgBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
