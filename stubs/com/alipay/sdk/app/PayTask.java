// Stand-in for Alipay's PayTask (com.alipay.sdk.app): the Alipay SDK is not served and no
// Alipay app is here. payV2 pays nothing: it answers resultStatus 6001 (cancelled by the user)
// unless a test sets payer, which then answers for the order as the payment provider would.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class PayTask {
    /** Set by a test: takes the order info and returns the resultStatus; null answers 6001. */
    public static volatile Function<String, String> payer;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once; Alipay's payV2 blocks until payment ends, off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Function<String, String> p = payer;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", p == null ? "6001" : p.apply(orderInfo));
        result.put("result", "");
        result.put("memo", p == null ? "cancelled" : "");
        return result;
    }
}
