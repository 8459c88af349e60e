/*
 * Holds the views of another user's profile layout plus the activity variable that a subclass
 * binds into them. A subclass passes the six view references once through the protected
 * constructor and implements setActivity to store the activity in mActivity. getActivity returns
 * whatever was last stored there.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the avatar, gender icon and texts of another user's profile. The activity variable
 * supplies the texts and the report click.
 */
public abstract class ActivityUserProfileBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView ivGender;
    public final android.widget.ImageView ivProfile;
    public final android.widget.TextView tvAge;
    public final android.widget.TextView tvMotto;
    public final android.widget.TextView tvNickname;
    public final android.widget.TextView tvReport;
    // variables
    protected com.callalin.activities.user.UserProfileActivity mActivity;

    protected ActivityUserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivGender
        , android.widget.ImageView ivProfile
        , android.widget.TextView tvAge
        , android.widget.TextView tvMotto
        , android.widget.TextView tvNickname
        , android.widget.TextView tvReport
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivGender = ivGender;
        this.ivProfile = ivProfile;
        this.tvAge = tvAge;
        this.tvMotto = tvMotto;
        this.tvNickname = tvNickname;
        this.tvReport = tvReport;
    }

    /**
     * Only declared here. Each subclass decides how storing the activity leads to a rebind of the
     * texts and click handler.
     */
    public abstract void setActivity(@Nullable com.callalin.activities.user.UserProfileActivity Activity);

    @Nullable
    public com.callalin.activities.user.UserProfileActivity getActivity() {
        // Returns the stored field directly, so the result is null before any activity has been
        // set.
        return mActivity;
    }
}
