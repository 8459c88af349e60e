// Stand-in for the ad SDK's clock (the SDK is not rebuilt): the device's wall clock in milliseconds.
package com.calrizo.biz.utils;

public class ServerTime {

    public static long getTime() {
        return System.currentTimeMillis();
    }
}
