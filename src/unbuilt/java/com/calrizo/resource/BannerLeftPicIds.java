package com.calrizo.resource;

import com.calrizo.R;

/**
 * Close uses the banner_ ID, not the calrizo_iv_close ID used by native templates.
 */
public interface BannerLeftPicIds {
    int layout = R.layout.calrizo_banner_template_style_left_pic;
    int picView = R.id.calrizo_banner_iv_pic;
    int descText = R.id.calrizo_banner_tv_desc;
    int actionButton = R.id.calrizo_banner_tv_action_button;
    int adTarget = R.id.calrizo_atv_ad_target;
    int adSourceText = R.id.calrizo_banner_tv_ad_source;
    int closeIcon = R.id.calrizo_banner_iv_close;
}
