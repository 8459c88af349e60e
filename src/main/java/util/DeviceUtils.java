/*
 * Static lookups for the legacy home tabs, each returning a fixed drawable, a string resource, a
 * URL held by VaultApi or a value computed by AppVariant. Nothing here keeps state, so the methods
 * may be called in any order.
 */
package util;

import com.zenvaro.terence.sneaker.R;

import android.app.Activity;
import android.content.Context;

import app.api.VaultApi;
import app.util.AppVariant;

/**
 * Links and device flags used by the legacy home tabs.
 */
public abstract class DeviceUtils {

    /** The download page of the given package, shared to friends. */
    public static String getShareUrl(String packageName) {
        return AppVariant.getDownloadUrl(packageName);
    }

    /** The privacy policy page; the argument is not used. */
    public static String getPrivacyUrl(String extra) {
        return VaultApi.privacyPolicyUrl;
    }

    /** Promos are left out of the variant whose package is the secret gallery app. */
    public static boolean isPromoDisabled(Activity activity) {
        return AppVariant.isSecretGalleryApp(activity);
    }

    /**
     * Logo shown on the permission page.
     */
    public static int getLogoRes() {
        return R.drawable.ic_launcher;
    }

    /** Icon of the real launcher entry (the splash alias); the package name is not used. */
    public static int getAppIconRes(String packageName) {
        // Returns the same drawable as getLogoRes, so changing the launcher icon changes what both
        // methods return.
        return R.drawable.ic_launcher;
    }

    /** Success page hint while cloud sync is off; the package name is not used. */
    public static String getSyncHint(String packageName, Context context) {
        // Needs a live Context to resolve the string, so the hint follows the device's current
        // locale.
        return context.getString(R.string.sync_off_hint);
    }
}
