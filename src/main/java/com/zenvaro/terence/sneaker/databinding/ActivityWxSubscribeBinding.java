/*
 * Holds the subscribe screen's rounded avatar image, subscribe button and included toolbar binding
 * as public final fields. A subclass constructor fills them in through the protected constructor.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityWxSubscribeBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView ivAvatar;
    @NonNull
    public final android.widget.Button btnSubscribe;
    @NonNull
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding layoutToolBar;

    protected ActivityWxSubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.makeramen.roundedimageview.RoundedImageView ivAvatar
        , android.widget.Button btnSubscribe
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding layoutToolBar
        ) {
        // _localFieldCount sizes the superclass's observable-listener slots; layoutToolBar is
        // stored as a nested binding, not a view.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.btnSubscribe = btnSubscribe;
        this.layoutToolBar = layoutToolBar;
    }
}
