// Stand-in for the ad SDK's HTTP response callback (the SDK is not rebuilt): the calls its subclasses take.
package com.calrizo.net.callback;

import java.util.List;
import java.util.Map;

public abstract class ResponseCallback {

    public abstract void onResponse(String response, String traceId, Map<String, List<String>> headers);

    public abstract void onRequestFailed(int errorCode, String message);

    public abstract void onRequestSuccess(String response);
}
