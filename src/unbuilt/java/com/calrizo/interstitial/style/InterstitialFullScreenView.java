/*
 * Lays out a full-screen interstitial whose ad area is a fixed 9:16 box fitted to the screen, then
 * adds the title tips, ad mark, close button and offset on top of the content layout.
 */
package com.calrizo.interstitial.style;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.calrizo.ad.bean.InterstitialAdInfo;
import com.calrizo.biz.bean.InterstitialStyleBean;
import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.core.ad.type.interstitial.InterstitialTemplate;

public class InterstitialFullScreenView extends FullScreenTemplate {

    public InterstitialFullScreenView(InterstitialTemplate template, InterstitialAdInfo adInfo) {
        super(template, adInfo);
    }

    @Override
    public void layoutViews() {
        // The ad is 9:16 inside the screen height less 52dp, and no wider than the screen. At
        // density 3 a 2340px screen gives 2184 * 9 / 16 = 1228, so a 1080px screen caps it at 1080.
        adHeight = DensityUtils.getScreenHeight() - DensityUtils.dp2px(52);
        adWidth = adHeight * 9 / 16;
        if (adWidth > DensityUtils.getScreenWidth()) {
            adWidth = DensityUtils.getScreenWidth();
            adHeight = adWidth * 16 / 9;
        }

        // The bottom container and the content layout get the same box size, and the content
        // layout is made visible here.
        ViewGroup.LayoutParams bottomParams = bottomContainer.getLayoutParams();
        bottomParams.width = adWidth;
        bottomParams.height = adHeight;
        bottomContainer.setLayoutParams(bottomParams);

        ViewGroup.LayoutParams params2 = contentLayout.getLayoutParams();
        params2.width = adWidth;
        params2.height = adHeight;
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setLayoutParams(params2);

        if (rootContainer != null && !isBackgroundTransparent()) {
            rootContainer.setBackgroundColor(Color.BLACK);
        }

        addTitleBar();
        // The ad mark and the close view are both anchored to contentLayout, the close view
        // further in at 10dp against 5dp.
        addAdMarkView(contentLayout, contentLayout, 5, 5, getClosePosition());
        addCloseView(contentLayout, contentLayout, 10, 10, getClosePosition());
        updateOffset(DensityUtils.dp2px(160));

        positionAdView(DensityUtils.dp2px(10), DensityUtils.dp2px(20), DensityUtils.dp2px(400));
    }

    /**
     * Uses the interaction tips as the title bar, at 60% of the ad width (1080px gives 648), with
     * a default style, offset 80 and both flags false.
     */
    @Override
    protected void addTitleBar() {
        showInteractionTips((int) (adWidth * 0.6), "", new InterstitialStyleBean(), 80, false, false);
    }
}
