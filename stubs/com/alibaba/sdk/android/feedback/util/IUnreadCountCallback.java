package com.alibaba.sdk.android.feedback.util;

/**
 * Stand-in for the feedback SDK's callback (the SDK itself is not in the build): the count of
 * feedback replies the user has not read.
 */
public interface IUnreadCountCallback {

    void onSuccess(int count);

    void onError(int code, String msg);
}
