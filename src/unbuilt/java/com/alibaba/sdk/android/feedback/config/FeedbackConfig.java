/*
 * Holds the feedback SDK's process-wide settings in static fields: credentials, app and user
 * identity, UI options, a timeout, the application Context and a numeric environment. The
 * environment selects one of three endpoint fields, both when setApiUrlForEnvironment overrides
 * one and when getRequestUrl reads one. setEnvironment must therefore be called before the
 * override it is meant to steer. getRequestUrl adds a query built from CommonParams plus the
 * appkey. Other classes read getAppContext to reach SharedPreferences. Nothing is synchronized.
 */
package com.alibaba.sdk.android.feedback.config;

import android.content.Context;

import com.alibaba.sdk.android.feedback.util.CommonParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * 意见反馈全局配置类
 *
 */
public class FeedbackConfig {

    private static String appKey;
    private static String appSecret;
    private static String appName;
    private static String appVersion;
    private static String channel;
    /**
     * Endpoints indexed by environment: 2 selects apiUrlHttp, 3 selects apiUrlBackup, and any
     * other value, including the default 0, selects apiUrl.
     */
    private static String apiUrl = "https://feedback-api.aliyuncs.com";
    private static String apiUrlHttp = "http://feedback-api.aliyuncs.com";
    private static String apiUrlBackup = "http://feedback-api.aliyuncs.com";
    /**
     * Debug mode stays on until setDebugEnabled(false) is called.
     */
    private static boolean debugEnabled = true;
    private static Context appContext;
    private static String userId;
    private static String userNick;
    private static float fontScale;
    /**
     * Defaults to 0, which falls into the default branches and uses apiUrl and the HTTPS base URL.
     */
    private static int environment;
    private static int timeout;
    private static String pageUrl;
    private static String pageTitle;
    private static int uiMode;

    public static void setFontScale(float scale) {
        fontScale = scale;
    }

    public static float getFontScale() {
        return fontScale;
    }


    public static void setUiMode(int mode) {
        uiMode = mode;
    }

    public static int getUiMode() {
        return uiMode;
    }

    /**
     * 获取appKey
     *
     * @return 应用的appKey字符串
     */
    public static String getAppKey() {
        return appKey;
    }

    /**
     * 获取appSecret
     *
     * @return 应用的appSecret字符串
     */
    public static String getAppSecret() {
        return appSecret;
    }

    /**
     * 获取appName
     *
     * @return appName 字符串
     */
    public static String getAppName() {
        return appName;
    }

    /**
     * 获取appVersion
     *
     * @return appVersion字符串
     */
    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * 获取 channel
     *
     * @return 获取渠道字符串
     */
    public static String getChannel() {
        return channel;
    }


    /**
     * 设置环境
     *
     * @param environment 环境类型
     */
    public static void setEnvironment(int environment) {
        FeedbackConfig.environment = environment;
    }

    /**
     * 设置超时时间
     *
     * @param timeout 超时时间
     */
    public static void setTimeout(int timeout) {
        FeedbackConfig.timeout = timeout;
    }

    /**
     * 设置应用名
     *
     * @param appName 应用名
     */
    public static void setAppName(String appName) {
        FeedbackConfig.appName = appName;
    }

    /**
     * 设置页面标题
     *
     * @param pageTitle 页面标题
     */
    public static void setPageTitle(String pageTitle) {
        FeedbackConfig.pageTitle = pageTitle;
    }

    /**
     * 设置页面url
     *
     * @param pageUrl 页面url
     */
    public static void setPageUrl(String pageUrl) {
        FeedbackConfig.pageUrl = pageUrl;
    }

    /**
     * 设置指定环境下的apiUrl
     *
     * @param apiUrl apiUrl字符串
     */
    public static void setApiUrlForEnvironment(String apiUrl) {
        // Writes only into the slot for the current environment. For example, with environment 3
        // the value replaces apiUrlBackup, and a later change of environment does not carry it
        // over.
        switch (environment) {
            case 2:
                FeedbackConfig.apiUrlHttp = apiUrl;
                break;

            case 3:
                FeedbackConfig.apiUrlBackup = apiUrl;
                break;

            default:
                FeedbackConfig.apiUrl = apiUrl;
                break;
        }
    }

    /**
     * 获取当前用户的userId
     *
     * @return 用户的UserId字符串
     */
    public static String getUserId() {
        return userId;
    }

    /**
     * 设置Appkey
     *
     * @param appKey appkey字符串
     */
    public static void setAppKey(String appKey) {
        FeedbackConfig.appKey = appKey;
    }

    /**
     * 是否启动debug模式获取状态
     *
     * @return debug模式启动与否的boolean值
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * 获取页面title
     *
     * @return 页面标题字符串
     */
    public static String getPageTitle() {
        return pageTitle;
    }

    /**
     * 获取页面Url
     *
     * @return 页面Url字符串
     */
    public static String getPageUrl() {
        return pageUrl;
    }
    /**
     * Returns a fixed host chosen only by environment: plain HTTP for 2 and 3, HTTPS otherwise. It
     * ignores URLs set through setApiUrlForEnvironment.
     */
    public static String getBaseApiUrl() {
        switch (environment) {
            case 3:
            case 2:
                return "http://feedback-api.aliyuncs.com";
            default:
                return "https://feedback-api.aliyuncs.com";
        }
    }

    /**
     * 获取请求Url
     *
     * @return 请求Url
     */
    public static String getRequestUrl() {

        String url = null;

        // Uses the same mapping as setApiUrlForEnvironment, so an overridden URL is used here only
        // while the environment matches the one in force when it was set.
        switch (environment) {

            case 2:
                url = apiUrlHttp;
                break;

            case 3:
                url = apiUrlBackup;
                break;

            default:
                url = apiUrl;
                break;
        }

        // The query is joined with "?" in every case, so the endpoint value should not carry a
        // query of its own.
        String query = buildQueryString();
        url += "?" + query;
        return url;
    }


    /**
     * 获取环境次信息
     *
     * @return 环境的整型值
     */
    public static int getEnvironment() {
        return environment;
    }

    /**
     * 获取AppContext
     *
     * @return Context
     */
    public static Context getAppContext() {
        return FeedbackConfig.appContext;
    }

    /**
     * 设置App的全局Context
     *
     * @param appContext 全局Context
     */
    public static void setAppContext(Context appContext) {

        FeedbackConfig.appContext = appContext;

    }

    /**
     * 获取超时
     *
     * @return 超时的整型信息
     */
    public static int getTimeout() {
        return timeout;
    }

    /**
     * 设置应用的AppSecret
     *
     * @param appSecret appSecret字符串
     */
    public static void setAppSecret(String appSecret) {
        FeedbackConfig.appSecret = appSecret;
    }

    /**
     * 设置是否打开Debug模式
     *
     * @param debugEnabled Debug模式的boolean值
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        FeedbackConfig.debugEnabled = debugEnabled;
    }

    /**
     * 设置UserId
     *
     * @param userId 用户的userId字符串
     */
    public static void setUserId(String userId) {
        FeedbackConfig.userId = userId;
    }

    /**
     * 设置用户Nick
     *
     * @param nick 用户的Nick
     */
    public static void setUserNick(String nick) {
        FeedbackConfig.userNick = nick;
    }

    /**
     * Builds "k1=v1&k2=v2&...&appkey=K". Each common-parameter value is URL-encoded as UTF-8 and
     * followed by "&", and the appkey is added last without encoding. For example, {os=a b} with
     * key K gives "os=a+b&appkey=K", and an empty map gives just "appkey=K".
     */
    private static String buildQueryString() {

        StringBuilder sb = new StringBuilder();
        try {

            Map<String, String> commonParams = CommonParams.getParams(getAppContext());
            Set<Map.Entry<String, String>> entrySet = commonParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                sb.append(entry.getKey()).append("=");
                String value = entry.getValue();

                // Any exception, including a null map value reaching encode, makes the method
                // return null instead of a partial string.
                String encode = URLEncoder.encode(value, "UTF-8");
                sb.append(encode);
                sb.append("&");
            }

            sb.append("appkey=").append(getAppKey());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return sb.toString();
    }

}
