/*
 * Holds IDs for the second-jump interstitial template. It adds app logo, name, source and action
 * text IDs to the container and click IDs shared with the other interstitial templates.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface InterstitialSecondJumpIds {
    int layout = R.layout.calrizo_interstitial_template_style_second_jump;
    // 根布局ID
    int fullScreenContainer = R.id.calrizo_interstitial_full_screen_container;

    // 根布局子视图ID
    int container = R.id.calrizo_interstitial_container;
    int clickLayout = R.id.calrizo_interstitial_fl_click; // 点击区域
    int flContainer = R.id.calrizo_interstitial_fl_container; // 图片区域容器
    int logoIcon = R.id.calrizo_interstitial_iv_logo; // 应用icon

    // 应用信息区
    int adSourceText = R.id.calrizo_interstitial_tv_ad_source; // 广告来源
    int nameText = R.id.calrizo_interstitial_tv_name; // 应用名称
    int interactLayout = R.id.calrizo_rl_ad_interact; // 行为Bar
    /**
     * This ID has no interstitial prefix. It is looked up in this layout next to the behaviour
     * bar.
     */
    int actionBarLayout = R.id.calrizo_ll_actionbar;
    int actionText = R.id.calrizo_interstitial_tv_action; // 操作文案

}
