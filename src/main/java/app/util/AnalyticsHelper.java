/*
 * Forwards events, with or without a parameter map, unchanged to Analytics.
 */
package app.util;

import android.content.Context;

import java.util.Map;

import util.Analytics;

/**
 * The name most callers use for event logging; the events go to Analytics.
 */
public class AnalyticsHelper {
    public static void trackEvent(String event, Context context) {
        Analytics.trackEvent(event, context);
    }

    public static void trackEventWithParams(String event, Context context, Map<String, String> params) {
        Analytics.trackEventWithParams(event, context, params);
    }
}
