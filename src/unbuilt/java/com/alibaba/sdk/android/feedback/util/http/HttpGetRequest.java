/*
 * Performs an HTTP GET with a 5-second connect timeout, then either passes the UTF-8 body text to
 * a callback or returns the raw bytes. The constructor that takes a map first turns it into a
 * query string ending in deviceId, followed by a sign parameter computed by SignUtils. A failed
 * attempt is retried once. After that, the callback, if there is one, receives the last status
 * code and message.
 */
package com.alibaba.sdk.android.feedback.util.http;

import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.util.IWxCallback;
import com.alibaba.sdk.android.feedback.xblink.network.sign.SignUtils;
import com.alibaba.sdk.android.feedback.xblink.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpGetRequest extends BaseRequest {
    /**
     * Set before the single retry and never cleared, so a reused instance gets no further retries
     * after its first failure.
     */
    private boolean retried;

    public HttpGetRequest(String url) {
        super(null, url);
    }

    private static String buildRequestUrl(String url, Map<String, String> params) {
        StringBuilder unsignedParams = new StringBuilder();

        // Holds the raw, unencoded deviceId value, and stays "" when the map has none.
        String encodedDeviceId = "";

        boolean first = true;
        if (params != null) {

            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {

                // Null or empty values are dropped. deviceId is set aside so it always ends up
                // last. Other values go into the query as given, without URL encoding.
                String value = entry.getValue();

                // 过滤掉空参数
                if (TextUtils.isEmpty(value)) continue;

                if ("deviceId".equals(entry.getKey())) {

                    encodedDeviceId = entry.getValue();
                } else {
                    if (!first) {
                        unsignedParams.append("&");
                    }
                    unsignedParams.append(entry.getKey()).append("=");
                    unsignedParams.append(value);
                    first = false;
                }
            }
        }

        // 生成参数签名

        // 1. 参数组装
        StringBuilder requestUrl = new StringBuilder(url);
        try {

            // The signature covers the raw deviceId, while the URL carries its encoded form. For
            // example, {a=1, deviceId="d 1"} signs "a=1&deviceId=d 1" and yields
            // url?a=1&deviceId=d+1&sign=S. With no other parameters, both strings start with
            // "&deviceId=".
            StringBuilder toSignParams = new StringBuilder(unsignedParams);
            toSignParams.append("&").append("deviceId").append("=").append(encodedDeviceId);

            // 2. params 编码
            StringBuilder params2 = new StringBuilder(unsignedParams);

            params2.append("&");
            params2.append("deviceId");
            params2.append("=");
            params2.append(URLEncoder.encode(encodedDeviceId, "UTF-8"));

            String sign = SignUtils.sign(toSignParams.toString());
            // params2 always contains at least "&deviceId=", so the "?" and the query are always
            // appended. sign is added only when SignUtils returns a non-empty value.
            if (!TextUtils.isEmpty(params2.toString())) {
                requestUrl.append("?");
                requestUrl.append(params2);

                if (!TextUtils.isEmpty(sign)) {
                    requestUrl.append("&");
                    requestUrl.append("sign");
                    requestUrl.append("=");
                    requestUrl.append(sign);
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return requestUrl.toString();
    }

    public HttpGetRequest(Map<String, String> params, IWxCallback callback, String url) {
        // buildRequestUrl runs before the superclass constructor, so the stored URL already
        // carries the query and signature.
        super(callback, buildRequestUrl(url, params));
    }

    @Override
    public byte[] execute() {

        return sendGet();

    }

    public byte[] sendGet() {
        byte[] response = null;
        HttpURLConnection con = null;
        String statusLine = "";
        InputStream inputStream = null;
        BufferedReader bReader = null;
        int statusCode = 0;
        try {

            URL url = new URL(requestUrl);

            con = (HttpURLConnection) url.openConnection();

            // 可设置超时
            con.setRequestMethod("GET");
            con.setConnectTimeout(5000);
            con.connect();

            statusCode = con.getResponseCode();
            statusLine = con.getResponseMessage();
            if (HttpURLConnection.HTTP_OK == statusCode) {
                inputStream = con.getInputStream();
            } else {
                Logger.error("HttpRequestGet", "response.getStatusLine().getStatusCode() + " + statusCode + "URL:" + url);
            }
            if (inputStream != null) {
                // With a callback, lines are joined without their line breaks and passed to
                // onSuccess, and null is returned without reaching the retry logic below.
                if (this.callback != null) {
                    // 有回调时按文本读取并直接回调结果
                    bReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    StringBuilder content = new StringBuilder();
                    String line;
                    while ((line = bReader.readLine()) != null) {
                        content.append(line);
                    }
                    this.callback.onSuccess(content.toString());
                    return null;
                } else {
                    ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                    byte[] ioBuffer = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(ioBuffer)) != -1) {
                        outstream.write(ioBuffer, 0, len);
                    }
                    response = outstream.toByteArray();
                    outstream.close();
                }
            }
        } catch (Exception e) {
            Logger.debug("HttpRequestGet", "WxException " + e.getMessage(), e);
        } finally {
            if (con != null) {
                try {
                    con.disconnect();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        // A null response here means a non-200 status, or an exception before the body was read.
        if (response != null) {// 正常的话，返回
            return response;
        }
        Logger.info("HttpRequestGet", "http_time doHttpRequestGet end, url:" + requestUrl);
        // On the second failure, statusCode is still 0 and statusLine still "" if no response
        // arrived at all.
        if (retried) {
            if (null != this.callback) {
                this.callback.onError(statusCode, statusLine);
            }
            return null;
        }
        retried = true;
        // Because retried is already set, the recursive call makes at most two attempts per
        // instance.
        return sendGet();
    }
}
