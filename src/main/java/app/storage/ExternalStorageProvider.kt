/*
 * Implements StorageProvider for the legacy layout by passing every path lookup on to
 * StoragePaths. The root, database and image paths ignore the context and come from StoragePaths'
 * cached values. The other lookups pass the context through.
 */
package app.storage

import android.content.Context
import java.io.File

object ExternalStorageProvider : StorageProvider {

    override fun getRootPath(context: Context): String {
        return StoragePaths.getAppRoot()
    }

    override fun getDatabasePath(context: Context): String {
        return StoragePaths.getDatabaseDir()
    }

    override fun getTempDatabasePath(applicationId: String, context: Context): String {
        return StoragePaths.getTempDatabasePath(applicationId, context)
    }

    override fun getImagePath(context: Context): String {
        return StoragePaths.getImageDir()
    }

    override fun getSecretGalleryPath(context: Context): String {
        return StoragePaths.getSecretGalleryPath(context)
    }

    override fun getBackupPath(context: Context): String {
        return StoragePaths.getBackupPath(context)
    }

    override fun getBackupTempPath(context: Context): String {
        // Maps to StoragePaths.getTempPath, which puts a temp_-prefixed file next to the backup
        // file.
        return StoragePaths.getTempPath(context)
    }

    /**
     * Only the root and image directories are created here, not the database directory. mkdirs
     * also creates any missing parent directories.
     */
    override fun ensureDirectories(context: Context) {
        val rootDir = getRootPath(context)
        val imageDir = getImagePath(context)
        val root = File(rootDir)
        val image = File(imageDir)
        if (!root.exists()) {
            root.mkdirs()
        }
        if (!image.exists()) {
            image.mkdirs()
        }
    }
}
