/*
 * Holds two sway widget layouts, normal and second jump, with one set of phone icon and progress
 * bar IDs used for either.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface SwayViewIds {
    int swayLayout = R.layout.calrizo_widget_swag_view;
    int swaySecondJumpLayout = R.layout.calrizo_widget_swag_view_second_jump;
    int phoneIcon = R.id.calrizo_widget_iv_phone;
    int progressBar = R.id.calrizo_sway_progressbar;
    int progressBarRoot = R.id.calrizo_sway_progressbar_root;
}
