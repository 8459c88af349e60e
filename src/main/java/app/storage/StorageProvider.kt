/*
 * Declares how one storage mode resolves each of the vault's folders and database files from a
 * Context, so callers ask the chosen provider for a path instead of building it.
 * getTempDatabasePath also takes an application id.
 */
package app.storage

import android.content.Context

/**
 * Where the vault keeps its files. StorageManager picks the provider for the current storage mode.
 */
interface StorageProvider {

    fun getRootPath(context: Context): String

    fun getDatabasePath(context: Context): String

    fun getTempDatabasePath(applicationId: String, context: Context): String

    fun getImagePath(context: Context): String

    fun getSecretGalleryPath(context: Context): String

    fun getBackupPath(context: Context): String

    fun getBackupTempPath(context: Context): String

    // Creates the root and image directories when missing.
    fun ensureDirectories(context: Context)
}
