/*
 * Gives typed access to the three text views of the photo source chooser layout and inflates that
 * layout into a binding. Callers use one of the two inflate methods, which pass the layout id to
 * the base class with no parent view. The base class returns a binding, which is cast to this
 * type. A subclass stores each view once through the protected constructor, and the final fields
 * never change after that.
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
 * Views of the photo source chooser. It declares no variables.
 */
public abstract class ActivitySelectTypeBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView tvCancel;
    @NonNull
    public final android.widget.TextView tvGallery;
    @NonNull
    public final android.widget.TextView tvTakePhoto;

    /**
     * Only subclasses call this. Each view arrives already found in the inflated tree, and all
     * three share the TextView type, so passing two of them in swapped order would still compile
     * but would bind the wrong view.
     */
    protected ActivitySelectTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvCancel
        , android.widget.TextView tvGallery
        , android.widget.TextView tvTakePhoto
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCancel = tvCancel;
        this.tvGallery = tvGallery;
        this.tvTakePhoto = tvTakePhoto;
    }

    @NonNull
    public static ActivitySelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil, which stays null unless the app has set
        // one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySelectTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivitySelectTypeBinding) inflateInternal(inflater, R.layout.activity_select_type, null, false, component);
    }
}
