/*
 * Holds IDs for the top-picture native feed template. It has every ID of the picture feed template
 * plus title, description and action text, so code using the picture feed IDs also finds those
 * views here.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface NativeTopPicFlowIds {
    int layout = R.layout.calrizo_native_template_style_top_pic_flow;
    int adContainer = R.id.calrizo_rl_ad_container;
    int flContainer = R.id.calrizo_fl_container;
    int interactionLayout = R.id.calrizo_fl_interaction;
    int adTarget = R.id.calrizo_atv_ad_target;
    int adSourceText = R.id.calrizo_banner_tv_ad_source;
    int descText = R.id.calrizo_tv_desc;
    int actionText = R.id.calrizo_tv_action;
    int titleText = R.id.calrizo_tv_title;
    int closeIcon = R.id.calrizo_iv_close;
    int videoMuteIcon = R.id.calrizo_iv_video_mute;
}
