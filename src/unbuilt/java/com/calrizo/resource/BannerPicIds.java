/*
 * Holds IDs for the picture-only banner template. Its picture, marker, source and close IDs equal
 * those of the left-picture banner.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface BannerPicIds {
    int layout = R.layout.calrizo_banner_template_style_pic;
    int picView = R.id.calrizo_banner_iv_pic;
    int adTarget = R.id.calrizo_atv_ad_target;
    int adSourceText = R.id.calrizo_banner_tv_ad_source;
    int closeIcon = R.id.calrizo_banner_iv_close;
}
