/*
 * Wraps the string map from the Alipay SDK in three fields; only resultStatus has a getter, and
 * toString prints all three.
 */
package com.callalin.entity;

import java.util.Map;

/**
 * Alipay's answer to PayTask.payV2: resultStatus 9000 is paid, 6001 cancelled by the user.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves every field null; a key missing from the map also leaves its field null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
