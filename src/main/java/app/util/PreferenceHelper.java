/*
 * Wraps a SharedPreferences-style store behind static helpers, preferring an MMKV-backed instance
 * and falling back to the platform's default preferences when MMKV cannot start. Every accessor
 * first calls isValidKey, which also makes sure MMKV has been initialized, then asks MmkvHolder
 * for the store; the holder builds it once, migrates legacy data into it and keeps it in a static
 * field. Failures inside reads and writes are caught and logged or reported, so callers get
 * defaults instead of exceptions. migrateToMmkv lets later code redo the MMKV setup once storage
 * access exists.
 */
package app.util;

import util.AppUtils;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.callalin.application.SneakerApplication;

import storage.MmkvPreferences;

public abstract class PreferenceHelper {
    /**
     * Default returned by getString2 and getString3; it is public and mutable, so changing it
     * affects every later call of those two.
     */
    public static String defaultValue = "";
    /**
     * Guards initMmkv so MMKV is set up only once; migrateToMmkv resets it to force a fresh setup.
     */
    private static Boolean mmkvReady = false;
  
    /**
     * Synchronized so that concurrent first accesses initialize MMKV only once.
     */
    public static synchronized void initMmkv() {
        if (!mmkvReady) {
            Application application = SneakerApplication.getInstance();
            MmkvPreferences.INSTANCE.initMmkv(application);
            mmkvReady = true;
        }
    }

    public static SharedPreferences.Editor getEditor() {
        return MmkvHolder.getPrefs().edit();
    }

    /**
     * Besides rejecting null or empty keys, this initializes MMKV as a side effect before any
     * store access.
     */
    private static boolean isValidKey(String key) {
        initMmkv();
        return !TextUtils.isEmpty(key);
    }

    public static void putBoolean2(String key, boolean value, Context context) {
        if (isValidKey(key)) {
            try {
                MmkvHolder.getPrefs().edit().putBoolean(key, value).apply();
            } catch (Throwable t) {
                ErrorReporter.reportException(t);
            }
        }
    }

    public static boolean getBoolean2(String key, boolean z, Context context) {
        // A null context or an invalid key returns false, not the caller's default z.
        if (context == null || !isValidKey(key)) {
            AppUtils.log("PreferUtil","context is null");
            return false;
        }

        boolean value = z;

        try {
            // If the read throws, value keeps the caller's default z.
            value = MmkvHolder.getPrefs().getBoolean(key, z);
            AppUtils.log("PreferUtil","boolean value =" + value);
        } catch (Throwable t) {
        }

        return value;
    }

    public static void putString3(String key, String value) {
        Context context = SneakerApplication.getInstance();
        putString2(key, value, context);
    }
    public static void putString2(String key, String value, Context context) {
        if (isValidKey(key)) {
            try {
                MmkvHolder.getPrefs().edit().putString(key, value).apply();
            } catch (Throwable t) {
                AppUtils.log("PreferUtil","write string fail =" + t.getMessage());
            }
        }
    }

    /**
     * Lazy holder whose static initializer runs on the first getPrefs call, so the store is built
     * only when a helper first touches it.
     */
    private abstract static class MmkvHolder {
        static {
            initPrefs();
        }

        public static SharedPreferences prefs;
        private static boolean ready;

        static void ensureMigrated() {
            migrateLegacyPreferences();
        }

        public static SharedPreferences getPrefs() {
            // ready is set on both the MMKV and the fallback path, so after one completed
            // initPrefs this check goes straight to the cached store.
            if (!ready) {
                initPrefs();
            }

            return prefs;
        }

        private static synchronized void initPrefs() {
            if (!ready) {
                try {
                    // Try to initialize MMKV
                    initMmkv();
                    // Only IllegalStateException selects the fallback below; any other exception
                    // propagates to the calling helper's catch block.
                    prefs = MmkvPreferences.INSTANCE.createMmkv("secretgallery", "YOUR_MMKV_CRYPT_KEY");
                    ready = true;
                    // Must come after ready is set, because migrateLegacyPreferences returns early
                    // while ready is false.
                    migrateLegacyPreferences();
                } catch (IllegalStateException e) {
                    // MMKV initialization failed, fall back to default SharedPreferences
                    AppUtils.log("PreferUtil","MMKV not initialized, falling back to SharedPreferences: " + e.getMessage());
                    prefs = PreferenceManager.getDefaultSharedPreferences(SneakerApplication.getInstance());
                    // With ready set here, later calls keep the default preferences until
                    // migrateToMmkv replaces them through ensureMigrated.
                    ready = true;
                }
            }

        }

        private static synchronized void migrateLegacyPreferences() {
            try {
                if (!ready) {
                    return;
                }

                Application application = SneakerApplication.getInstance();
                // prefs is replaced by whatever the migration returns, so every later getPrefs
                // call sees that store.
                prefs = MmkvPreferences.INSTANCE.migrateLegacyPreferences(application, prefs, "secretgallery", "YOUR_MMKV_CRYPT_KEY");
            } catch (Throwable t) {
                AppUtils.log("PreferUtil","migrateLegacyPreferencesIfNeeded error: " + t.getMessage());
                ErrorReporter.reportException(t);
            }

        }
    }

    public static boolean contains2(String key, Context context) {
        if (isValidKey(key)) {
            try {
                // Any failure during the lookup reports the error and treats the key as absent.
                return MmkvHolder.getPrefs().contains(key);
            } catch (Throwable e) {
                ErrorReporter.reportException(e);
                return false;
            }
        }

        return false;
    }

    public static String getString3(String key) {
        Context context = SneakerApplication.getInstance();
        return getStringWithDefault(key, context, defaultValue);
    }

    public static String getString2(String key, Context context) {
        return getStringWithDefault(key, context, defaultValue);
    }

    public static String getStringWithDefault(String key, Context context, String defaultValue) {
        if (isValidKey(key)) {
            try {
                // An invalid key or a failed read falls through to an empty string, not
                // defaultValue.
                return MmkvHolder.getPrefs().getString(key, defaultValue);
            } catch (Throwable e) {
                ErrorReporter.reportException(e);
            }
        }
        return "";
    }

    public static void remove2(String key) {
        if (isValidKey(key)) {
            try {
                SharedPreferences.Editor editor = MmkvHolder.getPrefs().edit();
                editor.remove(key).apply();
            } catch (Throwable t) {
                AppUtils.log("PreferUtil","remove key fail =" + t.getMessage());
            }
        }
    }

    /**
     * Migrate data from SharedPreferences to MMKV if MMKV is now available
     * This should be called after storage permissions are granted
     */
    public static synchronized void migrateToMmkv() {
        // Without storage access nothing happens, so this can be called repeatedly and takes
        // effect only after access is granted.
        Application application = SneakerApplication.getInstance();
        
        // Only attempt migration when storage access is available
         if (StoragePermissions.instance.hasStorageAccessForMode(application)) {
            // If initMmkv throws, mmkvReady stays false, so the next isValidKey call retries the
            // initialization through initMmkv.
            try {
                // Reset the MMKV state to allow reinitialization
                mmkvReady = false;

                // Reinitialize MMKV
                MmkvPreferences.INSTANCE.initMmkv(application);
                mmkvReady = true;

                // Migrate legacy preferences into MMKV
                MmkvHolder.ensureMigrated();
                
                AppUtils.log("PreferUtil","Successfully migrated to MMKV after permission grant");
            } catch (Exception e) {
                AppUtils.log("PreferUtil","Failed to migrate to MMKV: " + e.getMessage());
                ErrorReporter.reportException(e);
            }
        }
    }
}
