/*
 * Answers the unread-count query synchronously, before getUnreadCount returns, and sends every
 * feedback request to the FAQ address through AppUtils.openUrl.
 */
package util;

import android.app.Activity;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import constants.HelpUrls;

/**
 * Customer service for the user page. The feedback SDK is not in the build: there are never
 * unread replies, and the help page stands in for the feedback page.
 */
public abstract class CustomerServiceHelper {

    public static void getUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }

    public static void openFeedback(Activity activity) {
        AppUtils.openUrl(activity, HelpUrls.FAQ_URL);
    }
}
