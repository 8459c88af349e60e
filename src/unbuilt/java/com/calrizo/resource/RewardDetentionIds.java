/*
 * Holds IDs for the reward detention dialog: the app information area, click area, countdown, two
 * close icons, and continue and exit options.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface RewardDetentionIds {
    int layout = R.layout.calrizo_layout_reward_detention_dialog;
    int appIconView = R.id.calrizo_library_iv_app_icon;
    int titleText = R.id.calrizo_library_tv_title;
    int descText = R.id.calrizo_library_tv_desc;
    int functionText = R.id.calrizo_library_tv_function;
    int clickLayout = R.id.calrizo_library_fl_click;
    int countDownText = R.id.calrizo_library_tv_count_down;
    int closeIcon = R.id.calrizo_library_iv_close; // 关闭按钮
    /**
     * This second close button has its own ID. RewardEndCardLandscapeIds uses the same
     * inside-close ID.
     */
    int closeInsideIcon = R.id.calrizo_library_iv_close_inside; // 关闭按钮
    int continueWatchText = R.id.calrizo_library_tv_continue_watch;
    int exitText = R.id.calrizo_library_tv_exit;
    int adContentLayout = R.id.calrizo_library_ll_ad_content; // 广告信息区布局
}
