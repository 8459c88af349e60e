/*
 * Runs the startup that must wait for consent, in this order: Analytics first, then AdManager with
 * this device's ad-free state, then a remote config sync.
 */
package sdk;

import android.app.Application;

import app.ads.AdManager;
import app.util.ConfigSyncer;
import app.util.DeviceState;
import util.Analytics;

/**
 * Starts the SDKs that may only run after the privacy agreement and permissions.
 */
public abstract class SdkInitializer {

    public static void init(Application application) {
        Analytics.init(application);
        AdManager.init2(application, AdManager.preciseMarketing, DeviceState.INSTANCE.isAdFree(application));
        ConfigSyncer.syncRemoteConfig();
    }
}
