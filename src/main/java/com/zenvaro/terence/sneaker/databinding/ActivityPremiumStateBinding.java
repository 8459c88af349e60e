/*
 * Declares the premium state screen's view handles as public final fields. An implementing
 * subclass fills them once through the protected constructor, which passes the local field count
 * on to ViewDataBinding. Callers get an instance from inflate, which resolves the layout through
 * inflateInternal and casts the result to this type. toolBar is itself a binding for an included
 * layout, not a plain view, so its views are reached through it.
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
 * Views of the premium state screen. It declares no variables.
 */
public abstract class ActivityPremiumStateBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button btnOk;
    @NonNull
    public final android.widget.ImageView ivState;
    @NonNull
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar;
    @NonNull
    public final com.callalin.wiget.CustomTextView tvExpireTime;
    @NonNull
    public final com.callalin.wiget.CustomTextView tvState;

    /**
     * The parameters are positional, and the subclass casts each binding slot to the type in this
     * order, so reordering them without changing the casts breaks construction.
     */
    protected ActivityPremiumStateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnOk
        , android.widget.ImageView ivState
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar
        , com.callalin.wiget.CustomTextView tvExpireTime
        , com.callalin.wiget.CustomTextView tvState
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOk = btnOk;
        this.ivState = ivState;
        this.toolBar = toolBar;
        this.tvExpireTime = tvExpireTime;
        this.tvState = tvState;
    }

    @NonNull
    public static ActivityPremiumStateBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form supplies DataBindingUtil's default component, so a component set
        // app-wide reaches this binding without each caller naming it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPremiumStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivityPremiumStateBinding) inflateInternal(inflater, R.layout.activity_premium_state, null, false, component);
    }
}
