/*
 * Holds the backup restore screen's list, its empty-state text and the tool bar include as public
 * final fields. An implementing subclass sets them once through the protected constructor. toolBar
 * is a binding of its own, so its views are reached through it. inflate resolves
 * R.layout.activity_restore_backup through inflateInternal and casts the result to this type, with
 * the one-argument form using DataBindingUtil's default component.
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
 * Views of the backup restore screen. It declares no variables.
 */
public abstract class ActivityRestoreBackupBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * A child binding rather than a view. Its lifecycle owner, invalidation and pending bindings
     * are driven by the containing binding.
     */
    @NonNull
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar;
    @NonNull
    public final com.callalin.wiget.CustomTextView tvEmpty;

    /**
     * The subclass passes a local field count of 1, for the tool bar include.
     */
    protected ActivityRestoreBackupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding toolBar
        , com.callalin.wiget.CustomTextView tvEmpty
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.toolBar = toolBar;
        this.tvEmpty = tvEmpty;
    }

    @NonNull
    public static ActivityRestoreBackupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRestoreBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivityRestoreBackupBinding) inflateInternal(inflater, R.layout.activity_restore_backup, null, false, component);
    }
}
