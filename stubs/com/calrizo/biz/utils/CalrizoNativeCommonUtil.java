// Stand-in for the ad SDK's native key and id holder: its library is not in the build, so every value is missing (null).
package com.calrizo.biz.utils;

public class CalrizoNativeCommonUtil {

    private static final CalrizoNativeCommonUtil instance = new CalrizoNativeCommonUtil();

    public static CalrizoNativeCommonUtil getInstance() {
        return instance;
    }

    public String getPrivateKey() {
        return null;
    }

    public String getPublicKey() {
        return null;
    }

    public String getDeviceId() {
        return null;
    }

    public String getAppId() {
        return null;
    }

    public String getKeySuffix() {
        return null;
    }
}
