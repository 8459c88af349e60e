/*
 * Writes events to logcat under the tag Analytics. Each method writes one debug line with its own
 * prefix, and the context argument is never read.
 */
package util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Event logging kept on the device: no analytics service is set up, so events only go to the
 * log. The callers' names for the same call are all kept.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void logEvent(String event, Context context) {
        Log.d(TAG, "event: " + event);
    }

    public static void onEvent(String event, Context context) {
        // onEvent and trackEvent both forward to logEvent, so all three give the same event: line.
        logEvent(event, context);
    }

    public static void trackEvent(String event, Context context) {
        logEvent(event, context);
    }

    public static void logClickEvent(String event, Context context) {
        Log.d(TAG, "click: " + event);
    }

    public static void trackPage(String page, Context context) {
        Log.d(TAG, "page: " + page);
    }

    public static void trackEventWithParams(String event, Context context, Map<String, String> params) {
        // The params map is printed through its toString.
        Log.d(TAG, "event: " + event + " " + params);
    }
}
