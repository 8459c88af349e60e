/*
 * Binds the ad screen's views onto an IntermediateAdActivity. The constructor looks up five
 * required views in the source view and assigns them to the target's fields. It also routes clicks
 * on the premium-purchase text to target.onViewClicked. unbind reverses this by nulling the fields
 * and detaching the listener, and it may be called only once.
 */
package com.callalin.activities.ad;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvaro.terence.sneaker.R;

public class IntermediateAdActivity_ViewBinding implements Unbinder {

    private IntermediateAdActivity target;

    /**
     * Kept apart from target.tvBuyPremium so unbind can still remove the click listener after it
     * has cleared the target's fields.
     */
    private View tvBuyPremiumView;

    @UiThread
    public IntermediateAdActivity_ViewBinding(final IntermediateAdActivity target, View source) {
        this.target = target;

        target.splashContainer = Utils.findRequiredViewAsType(source, 2131297147, "field 'splashContainer'", FrameLayout.class);

        View view = Utils.findRequiredView(source, R.id.tv_buy_premium, "field 'tvBuyPremium' and method 'onViewClicked'");
        target.tvBuyPremium = Utils.castView(view, R.id.tv_buy_premium, "field 'tvBuyPremium'", TextView.class);
        tvBuyPremiumView = view;
        // Butter Knife's debouncing listener ignores a click that comes right after one it has
        // just accepted, so a quick double tap doesn't call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });

        target.splashMain = Utils.findRequiredViewAsType(source, R.id.splash_main, "field 'splashMain'", RelativeLayout.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.layoutAppName = Utils.findRequiredViewAsType(source, R.id.layout_app_name, "field 'layoutAppName'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntermediateAdActivity target = this.target;
        // A second unbind finds target already null and throws, instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.splashContainer = null;
        target.tvBuyPremium = null;
        target.splashMain = null;
        target.ivLogo = null;
        target.layoutAppName = null;

        tvBuyPremiumView.setOnClickListener(null);
        tvBuyPremiumView = null;
    }
}
