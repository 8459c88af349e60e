/*
 * Declares the view handles of the file details screen and static inflate helpers that build it.
 * Both inflate overloads end in inflateInternal on the activity_file_info layout, which yields the
 * subclass instance; the one-argument form only adds the default binding component. The
 * constructor stores each view the subclass passes in, without checks.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * File details screen: the info block with its title, the extra block and one text per detail.
 */
public abstract class ActivityFileInfoBinding extends ViewDataBinding {
    // views
    public final android.widget.LinearLayout extraLayout;
    /**
     * Container of the per-file detail texts; extraLayout is a separate container.
     */
    public final android.widget.LinearLayout fileInfoLayout;
    public final android.widget.TextView fileInfoTitle;
    /**
     * Each tv field is a plain text view; no expression sets its text, so callers must write it.
     */
    public final android.widget.TextView tvCreatedTime;
    public final android.widget.TextView tvFileName;
    public final android.widget.TextView tvFilePath;
    public final android.widget.TextView tvFileSize;
    public final android.widget.TextView tvModifiedTime;
    public final android.widget.TextView tvSourcePath;

    protected ActivityFileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout extraLayout
        , android.widget.LinearLayout fileInfoLayout
        , android.widget.TextView fileInfoTitle
        , android.widget.TextView tvCreatedTime
        , android.widget.TextView tvFileName
        , android.widget.TextView tvFilePath
        , android.widget.TextView tvFileSize
        , android.widget.TextView tvModifiedTime
        , android.widget.TextView tvSourcePath
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.extraLayout = extraLayout;
        this.fileInfoLayout = fileInfoLayout;
        this.fileInfoTitle = fileInfoTitle;
        this.tvCreatedTime = tvCreatedTime;
        this.tvFileName = tvFileName;
        this.tvFilePath = tvFilePath;
        this.tvFileSize = tvFileSize;
        this.tvModifiedTime = tvModifiedTime;
        this.tvSourcePath = tvSourcePath;
    }

    /**
     * Shorthand that passes DataBindingUtil's default component as the component argument.
     */
    @NonNull
    public static ActivityFileInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * component is handed to inflateInternal as is and may be null.
     */
    @NonNull
    public static ActivityFileInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach: the caller sets the returned root as its content.
        return ViewDataBinding.<ActivityFileInfoBinding>inflateInternal(inflater, com.zenvaro.terence.sneaker.R.layout.activity_file_info, null, false, component);
    }
}
