// Stand-in for the ad SDK's thread helper (the SDK is not rebuilt): whether the caller runs on the main looper.
package com.calrizo.biz.utils;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
