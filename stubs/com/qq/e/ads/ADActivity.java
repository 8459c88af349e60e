// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package com.qq.e.ads;

public class ADActivity {
    public static final String NOTCH_CONTAINER_TAG = "notch_container";
}
