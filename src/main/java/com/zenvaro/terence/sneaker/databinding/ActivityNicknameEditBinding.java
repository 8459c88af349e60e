/*
 * Exposes the nickname edit screen's save button, text field and included tool bar as typed
 * fields, and inflates that screen without a parent. The one-argument inflate uses the default
 * binding component, and both overloads end in inflateInternal with the same layout.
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
 * Views of the nickname edit screen. It declares no variables.
 */
public abstract class ActivityNicknameEditBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button btnSave;
    @NonNull
    public final android.widget.EditText etNickname;
    @NonNull
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar;

    /**
     * toolBar is a binding, not a view. The subclass passes the binding created for the include.
     */
    protected ActivityNicknameEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnSave
        , android.widget.EditText etNickname
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSave = btnSave;
        this.etNickname = etNickname;
        this.toolBar = toolBar;
    }

    /**
     * Equivalent to passing DataBindingUtil.getDefaultComponent() explicitly.
     */
    @NonNull
    public static ActivityNicknameEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNicknameEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivityNicknameEditBinding) inflateInternal(inflater, R.layout.activity_nickname_edit, null, false, component);
    }
}
