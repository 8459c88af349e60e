// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    public static void setPersonalizedState(int state) {
    }
}
