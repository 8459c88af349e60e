// Stand-in for the ad SDK's runtime config (the SDK is not rebuilt): no server public key is set (null).
package com.calrizo.core.config;

public class SdkConfig {

    private static final SdkConfig instance = new SdkConfig();
    private String publicKey;

    public static SdkConfig getInstance() {
        return instance;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
