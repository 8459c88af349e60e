/*
 * Holds the layout ID and the image and text view IDs of the ad marker widget.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface AdTargetWidgetIds {
    int layout = R.layout.calrizo_widget_ad_target;
    int imageTarget = R.id.calrizo_iv_ad_target;
    int textTarget = R.id.calrizo_tv_ad_target;
}
