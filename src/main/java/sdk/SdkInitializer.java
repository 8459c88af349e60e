package sdk;

import android.app.Application;

import util.Analytics;

/**
 * Starts the SDKs that may only run after the privacy agreement and permissions.
 */
public abstract class SdkInitializer {

    public static void init(Application application) {
        Analytics.init(application);
    }
}
