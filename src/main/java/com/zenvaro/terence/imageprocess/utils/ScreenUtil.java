/*
 * Both methods read the resources' display metrics on every call, so nothing is cached and each
 * result reflects the current configuration.
 */
package com.zenvaro.terence.imageprocess.utils;

import android.content.Context;

/**
 * Screen size in pixels, from the display metrics of the context's resources.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
