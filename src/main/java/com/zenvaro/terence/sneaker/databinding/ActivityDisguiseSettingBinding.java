/*
 * Declares the view handles of the disguise settings screen. The subclass supplies them and the
 * constructor only stores each in a final field.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the disguise settings layout: the included tool bar and the confirm button. It
 * declares no variables.
 */
public abstract class ActivityDisguiseSettingBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button btnOk;
    /**
     * A nested binding, so the tool bar's own views are reached through it.
     */
    @NonNull
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar;

    protected ActivityDisguiseSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnOk
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOk = btnOk;
        this.toolBar = toolBar;
    }
}
