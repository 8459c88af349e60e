/*
 * Declares the view handles of the album PIN setup screen. The subclass supplies each view, and
 * the constructor stores them in final fields without any checks.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Album PIN setup screen: the included PIN pad, the album name and the redraw text.
 */
public abstract class ActivityDirectoryLockSetBinding extends ViewDataBinding {
    // views
    public final android.widget.TextView directoryName;
    /**
     * A nested binding rather than a view; the PIN pad's views live on it.
     */
    public final com.zenvaro.terence.sneaker.databinding.LayoutDirectoryLockBinding layoutDirectoryLock;
    public final android.widget.TextView tvRedraw;

    protected ActivityDirectoryLockSetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView directoryName
        , com.zenvaro.terence.sneaker.databinding.LayoutDirectoryLockBinding layoutDirectoryLock
        , android.widget.TextView tvRedraw
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.directoryName = directoryName;
        this.layoutDirectoryLock = layoutDirectoryLock;
        this.tvRedraw = tvRedraw;
    }
}
