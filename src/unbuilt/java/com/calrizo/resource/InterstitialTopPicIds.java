/*
 * Holds IDs for the top-picture interstitial template, which has two layouts, portrait and
 * landscape. One set of view IDs serves both, so each view must exist in both layouts for a lookup
 * to find it after either layout is inflated.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface InterstitialTopPicIds {
    int topPicLandscapeLayout = R.layout.calrizo_interstitial_template_style_top_pic_landscape;
    int topPicLayout = R.layout.calrizo_interstitial_template_style_top_pic;
    int fullScreenContainer = R.id.calrizo_interstitial_full_screen_container;
    int clickLayout = R.id.calrizo_interstitial_fl_click; // 点击区域
    int container = R.id.calrizo_interstitial_container;
    int flContainer = R.id.calrizo_interstitial_fl_container; // 图片区域容器
    int descText = R.id.calrizo_interstitial_tv_desc; // 描述信息
    int titleText = R.id.calrizo_interstitial_tv_title; // 标题信息
    int imageView = R.id.calrizo_interstitial_iv_image; // 图片
    int adTarget = R.id.calrizo_atv_ad_target; // 广告标识
    int actionText = R.id.calrizo_interstitial_tv_action; // 操作文案
    int interactLayout = R.id.calrizo_rl_ad_interact; // 行为Bar
}
