/*
 * Base for every request body: shared identity fields (app type and version, device id, locale,
 * nonce, session key, user id) plus a signature computed over the whole object. Subclasses only
 * add fields. generateSign serializes the runtime object, subclass fields included, so it should
 * run after all other fields are set, or later changes are not covered by the signature.
 */
package com.callalin.entity.request;

import com.google.gson.Gson;

import org.json.JSONObject;

import util.AppUtils;

public class ApiRequest {
    protected int appType;

    protected int appVersion;
    private String deviceId;

    String locale;
    long nonce;

    protected String sessionKey;
    /**
     * Has no accessors; in the code shown, only generateSign assigns it.
     */
    String sign;
    protected long uid;

    /**
     * Gson reads fields directly, whether or not they have getters, and leaves out null ones. The
     * resulting JSONObject goes to AppUtils.signJsonParams, and the returned string is stored and
     * logged. On any exception the stack trace is printed and sign keeps its previous value.
     */
    public void generateSign() {
        try {
            this.sign = AppUtils.signJsonParams(new JSONObject(new Gson().toJson(this)));
            AppUtils.log("ApiRequest", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getAppType() {
        return appType;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLocale() {
        return locale;
    }

    public long getNonce() {
        return nonce;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public long getUid() {
        return uid;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setNonce(long nonce) {
        this.nonce = nonce;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

}
