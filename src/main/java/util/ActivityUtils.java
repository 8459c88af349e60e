/*
 * Keeps only the application context taken from init's argument, so an activity passed in is not
 * held.
 */
package util;

import android.content.Context;

/**
 * Keeps the application context for activity helpers.
 */
public abstract class ActivityUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
