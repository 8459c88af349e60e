/*
 * Declares the interstitial ad page's views as public final fields, filled once through the
 * protected constructor; splashMain is also the layout root.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Interstitial ad page: the ad container, the app logo block and the buy-premium text. The root
 * is splashMain.
 */
public abstract class ActivityIntermediateAdBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView ivLogo;
    public final android.widget.LinearLayout layoutAppName;
    public final android.widget.FrameLayout splashContainer;
    public final android.widget.RelativeLayout splashMain;
    public final android.widget.TextView tvBuyPremium;

    /**
     * Parameters run in alphabetical field order, so splashMain is fourth even though the subclass
     * takes it from slot 0.
     */
    protected ActivityIntermediateAdBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivLogo
        , android.widget.LinearLayout layoutAppName
        , android.widget.FrameLayout splashContainer
        , android.widget.RelativeLayout splashMain
        , android.widget.TextView tvBuyPremium
        ) {
        // Base constructor runs first; each field is then set exactly once.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLogo = ivLogo;
        this.layoutAppName = layoutAppName;
        this.splashContainer = splashContainer;
        this.splashMain = splashMain;
        this.tvBuyPremium = tvBuyPremium;
    }
}
