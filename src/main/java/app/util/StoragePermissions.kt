/*
 * Decides storage access by checking the configured storage mode first, and asks AppUtils about
 * permissions only when the vault is not in private storage.
 */
package app.util

import android.content.Context
import config.AppConfig
import config.StorageMode
import util.AppUtils

/**
 * Whether the vault can reach its storage in the current storage mode. Java callers go through
 * instance.
 */
object StoragePermissions {
    @JvmField
    val instance: StoragePermissions = this

    /** Private storage needs no permission; the shared app folder needs read and write. */
    fun hasStorageAccessForMode(context: Context): Boolean {
        if (AppConfig.getStorageMode() == StorageMode.MODERN_PRIVATE) return true
        return AppUtils.hasStoragePermissions(context)
    }
}
