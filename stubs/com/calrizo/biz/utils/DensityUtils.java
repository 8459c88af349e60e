// Stand-in for the ad SDK's density helper (the SDK is not rebuilt): dp to pixels by the screen's density.
package com.calrizo.biz.utils;

import android.content.res.Resources;

public class DensityUtils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
