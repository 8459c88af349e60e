/*
 * Reads device values from the native common utility and turns null or empty ones into an empty
 * string. PublicKeyEncryptor joins the app ID with buildEncryptedInfo to form a key string.
 */
package com.calrizo.crypto;

import android.text.TextUtils;

import com.calrizo.biz.utils.CalrizoNativeCommonUtil;
import com.calrizo.core.sign.SignatureBuilder;

class DeviceInfoHelper {

    private static String readDeviceId() {
        String deviceId = CalrizoNativeCommonUtil.getInstance().getDeviceId();
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    static String readAppId() {
        String appId = CalrizoNativeCommonUtil.getInstance().getAppId();
        return TextUtils.isEmpty(appId) ? "" : appId;
    }

    /**
     * Joins the SignatureBuilder result for the device ID with the key suffix. The suffix is not
     * checked here, so a null suffix is appended as the text null.
     */
    static String buildEncryptedInfo() {
        return new SignatureBuilder().build(readDeviceId()) + CalrizoNativeCommonUtil.getInstance().getKeySuffix();
    }
}
