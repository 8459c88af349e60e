/*
 * Creates any missing vault folders through StorageManager, so restored entries have somewhere to
 * be written.
 */
package app.util

import app.storage.StorageManager

/**
 * Run before a backup zip is read: the vault's folders that the restored files go into exist.
 */
object ZipSetup {

    @JvmStatic
    fun prepare() {
        StorageManager.ensureDirectories()
    }
}
