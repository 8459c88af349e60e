/*
 * Caches a feedback display configuration in static fields. The raw configuration string is kept
 * in memory and also saved to app-private SharedPreferences, and the saved copy is read back
 * whenever memory holds nothing. parseConfig pulls navbar colours, the FAQ title and a few global
 * UI switches out of a JSON string into fields that the getters return. Saving and loading do
 * nothing until FeedbackConfig has an application Context. All state is static and unsynchronized.
 */
package com.alibaba.sdk.android.feedback.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.xblink.util.Logger;

import org.json.JSONObject;

/**
 * 客户配置信息工具类
 *
 */
public class CustomConfigUtils {
    /**
     * Raw configuration string. While it is null or empty, the next getDeviceConf call reloads it
     * from preferences.
     */
    private static String deviceConf;
    private static String backgroundColor;
    private static String color;
    private static String faqTitle;

    private static boolean translucentBarEnable; // 是否启用顶部渐变色
    private static int historyFontSize; // 历史消息字体大小
    private static String loadProgressColor; // loading进度条的颜色

    /**
     * 获取客户自定义配置信息
     *
     * @return 客户配置信息
     */
    public static String getDeviceConf() {
        // loadDeviceConf returns "" when no context is set or nothing was saved, so the reload is
        // attempted again on every call until a non-empty value exists.
        if (TextUtils.isEmpty(deviceConf)) {
            deviceConf = loadDeviceConf();
        }
        return deviceConf;
    }

    public static String getBackgroundColor() {
        return backgroundColor;
    }

    public static String getColor() {
        return color;
    }

    /**
     * 设置客户自定义配置信息
     *
     * @param conf 客户配置信息
     */
    public static void setCustomConfig(String conf) {

        Logger.debug("CustomConfigUtils", "setCustomConfig:" + conf);

        // Null, empty or unchanged input is ignored, so passing the same configuration again does
        // not rewrite preferences.
        if (TextUtils.isEmpty(conf) == false && conf.equals(deviceConf) == false) {

            Logger.debug("CustomConfigUtils", "do setCustomConfig");

            deviceConf = conf;
            saveDeviceConf(conf);
        }
    }


    /**
     * 不保证权威性的简析
     * @param confJson
     */
    public static void parseConfig(String confJson) {

        // Fields are assigned in order, so a missing required key stops parsing midway. For
        // example, a document with a navbar style but no "faq" object updates backgroundColor and
        // color, while faqTitle, translucentBarEnable, historyFontSize and loadProgressColor keep
        // their previous values.
        try {

            JSONObject config = new JSONObject(confJson);
            JSONObject global = config.getJSONObject("global");
            JSONObject navbar = global.getJSONObject("navbar");
            JSONObject navStyle = navbar.getJSONObject("style");

            backgroundColor = navStyle.getString("backgroundColor");
            color = navStyle.getString("color");

            // faq
            JSONObject faq = config.getJSONObject("faq");
            // A missing title object gives null here, and the following getString call then throws
            // into the outer catch, leaving faqTitle unchanged.
            JSONObject title = faq.optJSONObject("title");
            faqTitle = title.getString("content");

            // If these keys are absent, the bar flag defaults to true and the font size to 0.
            translucentBarEnable = global.optBoolean("translucentBarEnable", true);
            historyFontSize = global.optInt("historyFontSizeAndroid");
            // The loader colour is optional: any failure while reading it sets it to "" and does
            // not stop the rest of the parse.
            try{
                JSONObject topBarLoaderAndroid = global.getJSONObject("topBarLoaderAndroid");
                JSONObject style = topBarLoaderAndroid.getJSONObject("style");
                loadProgressColor = style.getString("color");
            }catch (Exception e){
                loadProgressColor = "";
                Logger.warn("CustomConfigUtils", "get loadProgressColor error");
            }

        } catch (Exception e) {

        }

        StringBuilder sb = new StringBuilder();
        sb.append("translucentBarEnable=");
        sb.append(translucentBarEnable);
        sb.append(";");
        sb.append("historyFontSize=");
        sb.append(historyFontSize);
        sb.append(";");
        sb.append("loadProgressColor=");
        sb.append(loadProgressColor);
    }


    private static void saveDeviceConf(String conf) {
        Context context = FeedbackConfig.getAppContext();
        if (context == null) {
            return;
        }

        // loadDeviceConf reads the same preferences file and key back.
        SharedPreferences prefsTools = context.getSharedPreferences("ywPrefsTools", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsTools.edit();
        editor.putString("device_conf", conf);
        editor.apply();
    }

    /**
     * 获取FAQ webview 中的Title
     */
    public static String getFaqTitle() {
        return faqTitle;
    }



    public static boolean isTranslucentBarEnable() {
        return translucentBarEnable;
    }

    public static int getHistoryFontSize() {
        return historyFontSize;
    }

    public static String getLoadProgressColor() {
        return loadProgressColor;
    }

    private static String loadDeviceConf() {

        Context context = FeedbackConfig.getAppContext();
        if (context == null) {
            return "";
        }
        SharedPreferences prefsTools = context.getSharedPreferences("ywPrefsTools", Context.MODE_PRIVATE);
        return prefsTools.getString("device_conf", "");
    }

}
