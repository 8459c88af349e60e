/*
 * Holds the layout, container and text IDs of the app information block for interstitial ads.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface InterstitialAppInfoIds {
    int layout = R.layout.calrizo_interstitial_app_info;
    int appInfoContainer = R.id.calrizo_interstitial_ll_app_info_container;
    int appInfoText = R.id.calrizo_interstitial_tv_app_info;
}
