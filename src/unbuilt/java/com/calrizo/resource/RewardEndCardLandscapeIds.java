/*
 * Holds IDs for the landscape reward end card. Its icon, title, description, inside-close and
 * content IDs equal those in RewardDetentionIds, so lookups work the same way in both layouts.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface RewardEndCardLandscapeIds {
    int layout = R.layout.calrizo_layout_reward_end_card_landscape;
    int appIconView = R.id.calrizo_library_iv_app_icon;
    int titleText = R.id.calrizo_library_tv_title;
    int descText = R.id.calrizo_library_tv_desc;
    int closeInsideIcon = R.id.calrizo_library_iv_close_inside; // 关闭按钮
    int clickToViewMoreText = R.id.calrizo_library_tv_click_to_view_more;
    int adContentLayout = R.id.calrizo_library_ll_ad_content; // 广告信息区布局
}
