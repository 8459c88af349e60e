// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }
}
