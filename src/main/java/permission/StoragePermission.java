/*
 * Checks storage access through StoragePermissions for the current storage mode. It requests
 * access either with the system dialog or, once the system no longer asks, by opening the app's
 * settings page. Both paths answer on the given Fragment, each under its own request code.
 */
package permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import app.util.StoragePermissions;
import config.AppConfig;

/**
 * The storage permission that the vault's folder needs in the current storage mode.
 */
public abstract class StoragePermission {
    /**
     * The rationale check below looks only at the first entry, the read permission.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean hasPermission(Context context) {
        return StoragePermissions.instance.hasStorageAccessForMode(context);
    }

    /**
     * Asks through the system dialog, answered in onRequestPermissionsResult with requestCode.
     * Once the user has denied it and the system no longer asks, the app's settings page opens
     * instead, answered in onActivityResult with settingsRequestCode.
     */
    public static void request(Fragment fragment, int requestCode, int settingsRequestCode) {
        // The album list clears this flag on the first denial.
        boolean firstTime = AppConfig.getInstance().getBoolean("check_should_request_permission", true);
        // The first time, the dialog is shown even though the rationale check is still false.
        // After the flag is cleared, a false rationale check leads to the settings page.
        if (firstTime || fragment.shouldShowRequestPermissionRationale(PERMISSIONS[0])) {
            fragment.requestPermissions(PERMISSIONS, requestCode);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
            // The settings page returns no permission result, so hasPermission is the way to read
            // the outcome.
            fragment.startActivityForResult(intent, settingsRequestCode);
        }
    }
}
