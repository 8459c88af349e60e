/*
 * Parses a key-fetch response and hands the first entry of its data array to onKeyLoaded, after
 * stamping it with a createTime equal to PlayTimeTracker's current time divided by 1000. Each
 * failure path goes through onRequestFailed, which is final and wraps the code and message in a
 * CalrizoError for onKeyError. Those paths are a non-200 code, an empty or missing data array, and
 * any exception.
 */
package com.calrizo.net.callback;

import com.calrizo.ad.error.CalrizoError;
import com.calrizo.ad.cache.PlayTimeTracker;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SecretKeyCallback extends ResponseCallback {

    @Override
    public void onResponse(String response, String traceId, Map<String, List<String>> headers){
        try {
            JSONObject object = new JSONObject(response);
            int code = object.optInt("code");
            String message = object.optString("message");
            // optInt returns 0 when code is absent, so a body without a code field is reported as
            // a failure with code 0.
            if (200 != code) {
                onRequestFailed(code, message);
            } else {
                JSONArray jsonData = object.optJSONArray("data");
                if (jsonData != null && jsonData.length()>0) {
                    // Only element 0 is used; further entries in data are ignored.
                    JSONObject keyJsonObject = jsonData.getJSONObject(0);
                    keyJsonObject.put("createTime",PlayTimeTracker.getInstance().getCurrentTime()/1000L);// 记录密钥获取时间戳
                    onKeyLoaded(keyJsonObject);
                } else {
                    onRequestFailed(-3019, "密钥数据为空");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Exceptions thrown from onKeyLoaded itself are also caught here and reported through
            // onKeyError.
            onRequestFailed(-4001, ex.getMessage());
        }
    }

    public abstract void onKeyError(CalrizoError error);

    public abstract void onKeyLoaded(JSONObject key);

    @Override
    public final void onRequestFailed(final int errorCode, final String message) {
        onKeyError(new CalrizoError(errorCode, message));
    }
}
