/*
 * Holds IDs for the picture interstitial template. Its container, click, image-area and marker IDs
 * match those of the top-picture template.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface InterstitialPicIds {
    int picLayout = R.layout.calrizo_interstitial_template_style_pic;
    int fullScreenContainer = R.id.calrizo_interstitial_full_screen_container;
    int clickLayout = R.id.calrizo_interstitial_fl_click;
    int container = R.id.calrizo_interstitial_container;
    int flContainer = R.id.calrizo_interstitial_fl_container;
    int adTarget  =  R.id.calrizo_atv_ad_target; // 广告标识
    int interactLayout = R.id.calrizo_rl_ad_interact; // 行为bar容器

}
