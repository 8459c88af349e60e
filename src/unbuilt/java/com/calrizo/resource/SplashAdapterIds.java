/*
 * Holds the layout ID and the image, description, video and container IDs looked up in the native
 * splash adapter view.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface SplashAdapterIds {
    int layout = R.layout.calrizo_view_native_adapter_splash;
    int splashImage = R.id.calrizo_iv_splash_image;
    int descText = R.id.calrizo_tv_splash_desc;
    int videoView = R.id.calrizo_splash_video_view;
    int containerLayout = R.id.calrizo_rl_splash_container;

}
