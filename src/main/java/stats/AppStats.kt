/*
 * Two values kept in the SharedPrefs singleton: the cloud sync switch, read under auto_sync with
 * false when unset, and the number of premium purchases. None of the methods reads the context it
 * is given.
 */
package stats

import android.content.Context
import app.util.SharedPrefs

/**
 * Cloud sync switch, kept in the default preferences. Off until the user turns it on. Also
 * counts the premium purchases.
 */
class AppStats {
    companion object {
        private const val KEY_AUTO_SYNC = "auto_sync"
        private const val KEY_PREMIUM_SUCCESS_COUNT = "premium_success_count"

        /** Whether new albums and files are uploaded to the cloud. */
        @JvmStatic
        fun isCloudSyncEnabled(context: Context): Boolean {
            return SharedPrefs.getInstance().getBoolean(KEY_AUTO_SYNC, false)
        }

        /** Same switch, as the album detail screen reads it. */
        @JvmStatic
        fun isCloudEnabled(context: Context): Boolean = isCloudSyncEnabled(context)

        /** Counts the purchases that went through. */
        @JvmStatic
        fun recordPremiumSuccess() {
            val prefs = SharedPrefs.getInstance()
            // Read, add one, write back. Nothing stored counts as 0, so the first call stores 1.
            prefs.putInt2(KEY_PREMIUM_SUCCESS_COUNT, prefs.getInt(KEY_PREMIUM_SUCCESS_COUNT, 0) + 1)
        }
    }
}
