/*
 * Holds the pause overlay layout and its start button ID, which VideoPrepareIds also uses.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface VideoPauseIds {
    int layout = R.layout.calrizo_video_layout_pause_view;
    int startPlayButton = R.id.calrizo_video_start_play;
}
