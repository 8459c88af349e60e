/*
 * Holds the layout ID and the logo, title, description and close view IDs that are looked up in
 * the inflated auto wake-up widget.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface AutoWakeUpIds {
    int layout = R.layout.calrizo_widget_auto_wake_up;
    int logoView = R.id.calrizo_riv_logo;
    int titleText = R.id.calrizo_tv_title;
    int descText = R.id.calrizo_tv_desc;
    int closeIcon = R.id.calrizo_tv_close;
}
