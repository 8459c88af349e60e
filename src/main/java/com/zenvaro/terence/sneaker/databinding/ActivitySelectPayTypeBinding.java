/*
 * Holds the pay type chooser's two option rows, layoutAlipay and layoutWechatPay, and its cancel
 * text as public final fields. An implementing subclass sets them once through the protected
 * constructor. inflate resolves R.layout.activity_select_pay_type through inflateInternal and
 * casts the result to this type. The one-argument form supplies DataBindingUtil's default
 * component.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;

/**
 * Views of the pay type chooser. It declares no variables.
 */
public abstract class ActivitySelectPayTypeBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.LinearLayout layoutAlipay;
    @NonNull
    public final android.widget.LinearLayout layoutWechatPay;
    @NonNull
    public final android.widget.TextView tvCancel;

    /**
     * The two option rows are both LinearLayouts, so their order here must match the subclass's
     * casts or the fields swap without any error.
     */
    protected ActivitySelectPayTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout layoutAlipay
        , android.widget.LinearLayout layoutWechatPay
        , android.widget.TextView tvCancel
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutAlipay = layoutAlipay;
        this.layoutWechatPay = layoutWechatPay;
        this.tvCancel = tvCancel;
    }

    @NonNull
    public static ActivitySelectPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySelectPayTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivitySelectPayTypeBinding) inflateInternal(inflater, R.layout.activity_select_pay_type, null, false, component);
    }
}
