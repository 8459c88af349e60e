/*
 * Sets up the ad SDKs at startup and hands out ad provider objects afterwards. init2 stores the
 * precise-marketing flag and initializes ADSuyi, which sets initialized. It then initializes GDT
 * and the TouTiao SDK when their classes are found on the classpath. Every create method returns
 * null until initialized is true, so init2 must run first; after that each call returns a new
 * provider. createFeedAdFactory returns a splash provider, createInterstitialAdFactory returns a
 * feed provider, and createRewardAdFactory and createSplashFactory return interstitial providers.
 */
package app.ads;

import android.app.Application;
import android.content.Context;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.util.SuyiPackageStrategy;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import app.ads.api.FeedAdProvider;
import app.ads.api.InterstitialAdProvider;
import app.ads.api.SplashAdProvider;
import app.ads.gdt.GdtInterstitialProvider;
import app.ads.suyi.FeedAdProviderImpl;
import app.ads.suyi.SplashAdProviderImpl;
import app.ads.suyi.SuyiInterstitialProvider;
import app.ads.suyi.TopOnInterstitialAdProvider;
import app.ads.toutiao.TouTiaoSdkInitializer;

public abstract class AdManager {
    /**
     * Overwritten by init2 before ADSuyi is initialized, where it decides isCanUsePhoneState; it
     * stays true until then.
     */
    public static  boolean preciseMarketing = true;
    /**
     * Set only by initAdSuyi, and read by all four factory methods, which return null while it is
     * false.
     */
    public static boolean initialized;

    public static SplashAdProvider createFeedAdFactory() {
        if (!initialized) {
            return null;
        }
        if (isAdSdkEnabled()) {
            return new SplashAdProviderImpl();
        } else {
            return null;
        }
    }

    public static InterstitialAdProvider createRewardAdFactory() {
        if (!initialized) {
            return null;
        }
        if (isAdSdkEnabled()) {
            return new SuyiInterstitialProvider();
        } else {
            return null;
        }
    }

    public static FeedAdProvider createInterstitialAdFactory() {
        if (!initialized) {
            return null;
        }
        if (isAdSdkEnabled()) {
            return new FeedAdProviderImpl();
        } else {
            return null;
        }
    }


    public static String getAdPackageName(Application application) {
        return SuyiPackageStrategy.getSuyiPackageName(application);
    }

    /**
     * Returns the TopOn interstitial provider when the ADSuyi check passes, and the GDT one only
     * when that check fails and the GDT classes are present.
     */
    public static InterstitialAdProvider createSplashFactory() {
        if (!initialized) {
            return null;
        }
        if (isAdSdkEnabled()) {
            return new TopOnInterstitialAdProvider();
        } else if (isGdtAvailable()) {
            return new GdtInterstitialProvider();
        } else {
            return null;
        }
    }


    public static void init2(Application application, boolean isPreciseMargetOn, boolean closeAd) {
        try {
            // Must be assigned before initAdSuyi runs, because that method reads it for the
            // phone-state setting.
            AdManager.preciseMarketing = isPreciseMargetOn;
            new StringBuilder("isPreciseMargetOn ").append(isPreciseMargetOn);

            if (isAdSdkEnabled()) {
                initAdSuyi(application, closeAd);
            }
            if (isGdtAvailable()) {
                GDTAdSdk.init(application, "YOUR_GDT_APP_ID");
                // The personalized state is 0 when precise marketing is on and 1 when it is off.
                GlobalSetting.setPersonalizedState(isPreciseMargetOn ? 0 : 1);
            }
            if (isTtAvailable()) {
                TouTiaoSdkInitializer.init(application);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    private static void initAdSuyi(Context applicationContext, Boolean closeAd) {

        // Set before the SDK call, so the factories start returning providers even if the init
        // call below throws.
        initialized = true;

        // Floating ads are opened unless closeAd is set, phone-state access follows
        // preciseMarketing, and location access is off.
        ADSuyiSdk.getInstance().init(applicationContext,
                new ADSuyiInitConfig.Builder()
                        .appId("YOUR_ADSUYI_APP_ID")
                        .debug(true)
                        .agreePrivacyStrategy(true)
                        .isCanUseOaid(true)
                        .isCanUseWifiState(true)
                        .openFloatingAd(!closeAd)
                        .isCanUseLocation(false)
                        .isCanUsePhoneState(preciseMarketing)
                        .filterThirdQuestion(true)
                        .setOaidCertPath("cn.zalretro.adsuyidemo.cert.pem")
                        .build()
        );
    }

    public static boolean isAdSdkEnabled() {
        return true;
    }

    /**
     * Passing false to Class.forName loads the class without running its static initializers; a
     * missing class prints its trace and yields false.
     */
    public static boolean isGdtAvailable() {
        try {
            // Availability is probed by looking up the class by name.
            Class.forName("com.qq.e.ads.ADActivity", false, AdManager.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same class-lookup probe as isGdtAvailable, here for the TouTiao SDK entry class.
     */
    public static boolean isTtAvailable() {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk", false, AdManager.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


}
