// Stand-in for the ad SDK's view helper (the SDK is not rebuilt): takes a view out of its parent.
package com.calrizo.biz.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
