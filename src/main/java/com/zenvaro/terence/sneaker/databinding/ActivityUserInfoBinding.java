/*
 * Gives typed access to the user-info layout's rows, their arrow icons, the profile image, a
 * progress bar and the included tool bar binding, and inflates that layout. Either inflate method
 * passes the layout id to the base class with no parent view and casts the returned binding to
 * this type. A subclass supplies every reference once through the protected constructor, and the
 * final fields keep them for the life of the binding. Nothing is bound from data, so all display
 * changes go through these fields.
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
 * Holds the rows of the user-info layout and its included toolbar. It declares no variables.
 */
public abstract class ActivityUserInfoBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView arrowBirthday;
    public final android.widget.ImageView arrowGender;
    public final android.widget.ImageView arrowMotto;
    public final android.widget.ImageView arrowNickname;
    public final com.callalin.wiget.CircleImageView ivProfile;
    public final android.widget.FrameLayout layoutBirthday;
    public final android.widget.FrameLayout layoutGender;
    public final android.widget.ProgressBar pbProgressBar;
    /**
     * The included tool bar is held as its own binding, not as a view, so its views are reached
     * through this object.
     */
    public final com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding layoutToolbar;
    public final android.widget.TextView tvAccount;
    public final android.widget.TextView tvBirthday;
    public final android.widget.TextView tvBirthdayHint;
    public final android.widget.TextView tvGender;
    public final android.widget.TextView tvMotto;
    public final android.widget.TextView tvNickname;
    public final android.widget.TextView tvReport;

    /**
     * References arrive in field order. Many share a type, such as the seven TextViews and four
     * arrow ImageViews, so two swapped arguments still compile and silently attach the wrong view.
     */
    protected ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView arrowBirthday
        , android.widget.ImageView arrowGender
        , android.widget.ImageView arrowMotto
        , android.widget.ImageView arrowNickname
        , com.callalin.wiget.CircleImageView ivProfile
        , android.widget.FrameLayout layoutBirthday
        , android.widget.FrameLayout layoutGender
        , android.widget.ProgressBar pbProgressBar
        , com.zenvaro.terence.sneaker.databinding.LayoutToolBarBinding layoutToolbar
        , android.widget.TextView tvAccount
        , android.widget.TextView tvBirthday
        , android.widget.TextView tvBirthdayHint
        , android.widget.TextView tvGender
        , android.widget.TextView tvMotto
        , android.widget.TextView tvNickname
        , android.widget.TextView tvReport
        ) {
        // The base class receives the root and the observed-field count before any field below is
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowBirthday = arrowBirthday;
        this.arrowGender = arrowGender;
        this.arrowMotto = arrowMotto;
        this.arrowNickname = arrowNickname;
        this.ivProfile = ivProfile;
        this.layoutBirthday = layoutBirthday;
        this.layoutGender = layoutGender;
        this.pbProgressBar = pbProgressBar;
        this.layoutToolbar = layoutToolbar;
        this.tvAccount = tvAccount;
        this.tvBirthday = tvBirthday;
        this.tvBirthdayHint = tvBirthdayHint;
        this.tvGender = tvGender;
        this.tvMotto = tvMotto;
        this.tvNickname = tvNickname;
        this.tvReport = tvReport;
    }

    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component from DataBindingUtil, which is null unless one was
        // set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on the base class returning the binding registered for this layout id, so
     * that binding must be a subclass of this type.
     */
    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivityUserInfoBinding) inflateInternal(inflater, R.layout.activity_user_info, null, false, component);
    }
}
