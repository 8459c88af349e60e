/*
 * Declares the view handles of the album unlock screen. A subclass maps the inflated tree and
 * passes each view to the constructor, which only stores them in final fields for callers to read.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the album name and the included PIN pad of the directory unlock layout. It declares no
 * variables.
 */
public abstract class ActivityDirectoryLockBinding extends ViewDataBinding {
    // views
    public final TextView directoryName;
    /**
     * A nested binding, so the PIN pad's own views are reached through it.
     */
    public final LayoutDirectoryLockBinding layoutDirectoryLock;

    protected ActivityDirectoryLockBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView directoryName
        , LayoutDirectoryLockBinding layoutDirectoryLock
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.directoryName = directoryName;
        this.layoutDirectoryLock = layoutDirectoryLock;
    }
}
