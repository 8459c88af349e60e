/*
 * Holds IDs for the picture native feed template: ad and media containers, an interaction layer,
 * and the marker, source, close and video mute views.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface NativePicFlowIds {
    int layout = R.layout.calrizo_native_template_style_pic_flow;
    int adContainer = R.id.calrizo_rl_ad_container;
    int flContainer = R.id.calrizo_fl_container;
    int interactionLayout = R.id.calrizo_fl_interaction;
    int adTarget = R.id.calrizo_atv_ad_target;
    int adSourceText = R.id.calrizo_banner_tv_ad_source;
    int closeIcon = R.id.calrizo_iv_close;
    int videoMuteIcon = R.id.calrizo_iv_video_mute;
}
