/*
 * Holds drawable IDs for sway, reward, notice, splash and video widgets, from arrow backgrounds to
 * play, pause and install icons. Paired entries such as left and right arrows, mute and voice, and
 * start and pause let one view switch its image by state.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface SwayDrawableIds {
    int swayLeftArrowBg = R.drawable.calrizo_sway_left_arrow_bg;
    int swayRightArrowBg = R.drawable.calrizo_sway_right_arrow_bg;
    int swayLeftArrowFill = R.drawable.calrizo_sway_left_arrow_fill;
    int swayRightArrowFill = R.drawable.calrizo_sway_right_arrow_fill;
    /**
     * Mute and voice form a pair, so one view can toggle between the two sound states.
     */
    int rewardMute = R.drawable.calrizo_reward_mute;
    int rewardVoice = R.drawable.calrizo_reward_voice;

    int noticeStart = R.drawable.calrizo_icon_notice_start; // 播放
    int noticeStartTransparent = R.drawable.calrizo_icon_notice_start_transparent; // 播放 - 透明
    int noticePause = R.drawable.calrizo_icon_notice_pause; // 暂停
    int noticePauseTransparent = R.drawable.calrizo_icon_notice_pause_transparent; // 暂停 - 透明
    int splashGradient1 = R.drawable.calrizo_bg_splash_gradient1;
    int splashGradient2 = R.drawable.calrizo_bg_splash_gradient2;
    int splashGradient3 = R.drawable.calrizo_bg_splash_gradient3;
    int shapeRadius20 = R.drawable.calrizo_shape_75000000_radius20; // 圆角20dp 半透明黑色背景
    int shapeRadius2 = R.drawable.calrizo_shape_75000000_radius2; // 圆角2dp 半透明黑色背景
    int shapeRadius4 = R.drawable.calrizo_shape_27000000_radius4; // 圆角4dp 半透明黑色背景

    /**
     * The opaque black counterpart of the translucent 20dp shape above.
     */
    int shapeRadius20Black = R.drawable.calrizo_shape_000000_radius20; // 背景色 黑色 圆角20dp
    int installIcon = R.drawable.calrizo_icon_ad_install; // 图标：安装
    int splashArcSlideIcon = R.drawable.calrizo_splash_bottom_arc_slide_icon;
    /**
     * Renaming a constant here does not rename the drawable it points to, because the R field name
     * must match the resource file.
     */
    int slidingFingerIcon = R.drawable.calrizo_sliding_animal_figer;

    int swayPhoneIcon = R.drawable.calrizo_sway_icon_phone;
    int splashActionButtonBlue = R.drawable.calrizo_bg_splash_action_button_blue; // 操作按钮 - 蓝色
    int shakePhoneIcon = R.drawable.calrizo_shake_phone; // 摇一摇手机icon

    int rightArrowIcon = R.drawable.calrizo_icon_right_arrow; // 右箭头图标
    int videoPlayBg = R.drawable.calrizo_video_shape_play_bg; // 视频播放按钮背景
    int videoReplayIcon = R.drawable.calrizo_video_ic_action_replay; // 视频重新播放按钮图标

    int backgroundRadius15 = R.drawable.calrizo_bg_background_fe4a73_radius15;
}
