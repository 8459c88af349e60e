// Stand-in for the ad SDK: ad SDKs are not rebuilt. It shows no ad.
package app.ads.toutiao;

import android.app.Application;

public class TouTiaoSdkInitializer {

    public static void init(Application application) {
    }
}
