/*
 * Holds IDs for the action-bar interstitial template. Its views use the calrizo_library_ prefix,
 * unlike the other interstitial templates, which use calrizo_interstitial_.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface InterstitialActionBarIds {
    int layout = R.layout.calrizo_interstitial_template_style_action_bar;
    int titleText = R.id.calrizo_library_tv_title;
    int descText = R.id.calrizo_library_tv_desc;
    int actionText = R.id.calrizo_library_tv_action;
    int imageView = R.id.calrizo_library_iv_image;
}
