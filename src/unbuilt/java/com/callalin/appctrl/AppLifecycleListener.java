/*
 * Records in static fields whether the app is in the foreground, and when it last went to the
 * background. On every move to the background it also flushes the CacheManager instance.
 */
package com.callalin.appctrl;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import util.AppUtils;

public class AppLifecycleListener implements LifecycleObserver {

    /**
     * Starts as true, so until the first ON_START the app counts as being in the background.
     */
    public static boolean inBackground = true;
    public static long backgroundTime;
    private Context context;
    private String tag = "AppCtrl";

    public AppLifecycleListener(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        inBackground = false;
        AppUtils.logDebug(tag, "app moved to foreground");

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        inBackground = true;
        AppUtils.logDebug(tag, "app moved to background");

        // Wall-clock milliseconds of the latest stop. It is not cleared on return to the
        // foreground.
        backgroundTime = System.currentTimeMillis();

        CacheManager.getInstance(context).flush();
    }

}
