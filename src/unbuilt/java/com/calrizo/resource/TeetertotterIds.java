/*
 * Holds portrait and landscape teeter-totter widget layouts and the progress container and circle
 * view IDs found in them.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface TeetertotterIds {
    int layout = R.layout.calrizo_widget_teetertotter_view;
    int layoutLandscape = R.layout.calrizo_widget_teetertotter_view_landscape;
    int progressContainer = R.id.calrizo_progressbar_container;
    int circleView = R.id.calrizo_iv_def_circle;
}
