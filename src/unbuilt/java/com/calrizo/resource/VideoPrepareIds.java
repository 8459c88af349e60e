/*
 * Holds IDs for the video prepare overlay: thumbnail, start button, loading view, network warning
 * layout and status button.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface VideoPrepareIds {
    int layout = R.layout.calrizo_video_layout_prepare_view;
    int thumbView = R.id.calrizo_video_thumb;
    int startPlayButton = R.id.calrizo_video_start_play;
    int loadingView = R.id.calrizo_video_loading;
    int netWarningLayout = R.id.calrizo_video_net_warning_layout;
    int statusButton = R.id.calrizo_video_status_btn;

}
