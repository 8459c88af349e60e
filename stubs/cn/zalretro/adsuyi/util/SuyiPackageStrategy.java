// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package cn.zalretro.adsuyi.util;

import android.app.Application;

public class SuyiPackageStrategy {

    public static String getSuyiPackageName(Application application) {
        return application.getPackageName();
    }
}
