/*
 * Gives typed access to the user tab's views: its header icons and texts, the premium card and a
 * set of tappable rows. It declares no included bindings. It only stores references: a subclass
 * finds each view and passes it once through the protected constructor, whose parameters follow
 * the field order, and the final fields keep them after that. No binding expression touches these
 * views, so anything shown in them is set through the fields directly.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the header, premium card and menu rows of the user tab. It declares no variables.
 */
public abstract class FragmentUserBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView ivAlter;
    public final android.widget.ImageView ivBadge;
    /**
     * Declared as a TextView although its name starts with iv, so callers get TextView methods
     * here, not ImageView ones.
     */
    public final android.widget.TextView ivFeedBackDot;
    public final android.widget.ImageView ivFind;
    public final android.widget.ImageView ivFingerprint;
    public final android.widget.ImageView ivHead;
    public final android.widget.ImageView ivPattern;
    public final android.widget.ImageView ivPolicy;
    public final android.widget.ImageView ivPrivacy;
    public final android.widget.ImageView ivPro;
    public final android.widget.ImageView ivQq;
    public final android.widget.ImageView ivSetting;
    public final android.widget.ImageView ivTheme;
    public final android.widget.ImageView ivTrophy;
    /**
     * A FrameLayout, unlike the RelativeLayout rows declared after it, so RelativeLayout
     * parameters do not apply to its children.
     */
    public final android.widget.FrameLayout layoutBadge;
    public final android.widget.RelativeLayout layoutBin;
    public final android.widget.RelativeLayout layoutFind;
    public final android.widget.RelativeLayout layoutFingerprint;
    /**
     * The only LinearLayout field.
     */
    public final android.widget.LinearLayout layoutNickName;
    public final android.widget.RelativeLayout layoutNotLost;
    public final android.widget.RelativeLayout layoutPolicy;
    public final android.widget.RelativeLayout layoutPremium;
    public final android.widget.RelativeLayout layoutPrivacy;
    public final android.widget.RelativeLayout layoutQq;
    public final android.widget.RelativeLayout layoutSetting;
    public final android.widget.RelativeLayout layoutTheme;
    /**
     * A RelativeLayout rather than a toolbar widget, so toolbar methods are not available on it.
     */
    public final android.widget.RelativeLayout toolbar;
    /**
     * One of four fields typed as the custom text view class, along with tvName, tvPro and
     * tvUserId. The other text fields are plain TextViews.
     */
    public final com.callalin.wiget.CustomTextView tvContact;
    public final android.widget.TextView tvEdit;
    public final android.widget.TextView tvGetNow;
    public final android.widget.TextView tvHintInfo;
    public final com.callalin.wiget.CustomTextView tvName;
    public final android.widget.TextView tvPremiumType;
    public final com.callalin.wiget.CustomTextView tvPro;
    public final com.callalin.wiget.CustomTextView tvUserId;

    /**
     * Thirty-five references arrive in field order. Most share the ImageView, TextView or
     * RelativeLayout type, so two swapped arguments still compile and silently bind the wrong
     * view. A type mismatch in the subclass's casts shows up only at run time.
     */
    protected FragmentUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivAlter
        , android.widget.ImageView ivBadge
        , android.widget.TextView ivFeedBackDot
        , android.widget.ImageView ivFind
        , android.widget.ImageView ivFingerprint
        , android.widget.ImageView ivHead
        , android.widget.ImageView ivPattern
        , android.widget.ImageView ivPolicy
        , android.widget.ImageView ivPrivacy
        , android.widget.ImageView ivPro
        , android.widget.ImageView ivQq
        , android.widget.ImageView ivSetting
        , android.widget.ImageView ivTheme
        , android.widget.ImageView ivTrophy
        , android.widget.FrameLayout layoutBadge
        , android.widget.RelativeLayout layoutBin
        , android.widget.RelativeLayout layoutFind
        , android.widget.RelativeLayout layoutFingerprint
        , android.widget.LinearLayout layoutNickName
        , android.widget.RelativeLayout layoutNotLost
        , android.widget.RelativeLayout layoutPolicy
        , android.widget.RelativeLayout layoutPremium
        , android.widget.RelativeLayout layoutPrivacy
        , android.widget.RelativeLayout layoutQq
        , android.widget.RelativeLayout layoutSetting
        , android.widget.RelativeLayout layoutTheme
        , android.widget.RelativeLayout toolbar
        , com.callalin.wiget.CustomTextView tvContact
        , android.widget.TextView tvEdit
        , android.widget.TextView tvGetNow
        , android.widget.TextView tvHintInfo
        , com.callalin.wiget.CustomTextView tvName
        , android.widget.TextView tvPremiumType
        , com.callalin.wiget.CustomTextView tvPro
        , com.callalin.wiget.CustomTextView tvUserId
        ) {
        // The base constructor runs before any field here is assigned, so the fields are still
        // null while it executes.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAlter = ivAlter;
        this.ivBadge = ivBadge;
        this.ivFeedBackDot = ivFeedBackDot;
        this.ivFind = ivFind;
        this.ivFingerprint = ivFingerprint;
        this.ivHead = ivHead;
        this.ivPattern = ivPattern;
        this.ivPolicy = ivPolicy;
        this.ivPrivacy = ivPrivacy;
        this.ivPro = ivPro;
        this.ivQq = ivQq;
        this.ivSetting = ivSetting;
        this.ivTheme = ivTheme;
        this.ivTrophy = ivTrophy;
        this.layoutBadge = layoutBadge;
        this.layoutBin = layoutBin;
        this.layoutFind = layoutFind;
        this.layoutFingerprint = layoutFingerprint;
        this.layoutNickName = layoutNickName;
        this.layoutNotLost = layoutNotLost;
        this.layoutPolicy = layoutPolicy;
        this.layoutPremium = layoutPremium;
        this.layoutPrivacy = layoutPrivacy;
        this.layoutQq = layoutQq;
        this.layoutSetting = layoutSetting;
        this.layoutTheme = layoutTheme;
        this.toolbar = toolbar;
        this.tvContact = tvContact;
        this.tvEdit = tvEdit;
        this.tvGetNow = tvGetNow;
        this.tvHintInfo = tvHintInfo;
        this.tvName = tvName;
        this.tvPremiumType = tvPremiumType;
        this.tvPro = tvPro;
        this.tvUserId = tvUserId;
    }
}
