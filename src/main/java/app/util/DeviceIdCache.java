/*
 * Reads the Android ID through the application's content resolver on first use and keeps it for
 * every later call in the process.
 */
package app.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.callalin.application.SneakerApplication;

/**
 * The device id sent with every request: the Android ID, read once and kept.
 */
public class DeviceIdCache {
    public static final DeviceIdCache instance = new DeviceIdCache();

    private String deviceId;

    public String getDeviceId() {
        // An empty result is read again on the next call, so a missing ID is retried rather than
        // kept.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(SneakerApplication.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
}
