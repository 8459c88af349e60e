/*
 * Implements StorageProvider inside the app's private files directory. The root is
 * filesDir/storage, with DataBase and Image subfolders under it. Temporary restore and backup
 * files go in cacheDir. The backup file goes in the app-specific external Documents folder, or in
 * filesDir when that folder is unavailable. The secret gallery path still comes from StoragePaths'
 * public DCIM location.
 */
package app.storage

import android.content.Context
import android.os.Environment
import java.io.File

object InternalStorageProvider : StorageProvider {

    private fun getInternalRootPath(context: Context): String {
        return context.filesDir.absolutePath + "/storage"
    }

    override fun getRootPath(context: Context): String {
        return getInternalRootPath(context)
    }

    override fun getDatabasePath(context: Context): String {
        return getInternalRootPath(context) + "/DataBase"
    }

    /**
     * applicationId is not used here, so every id gets the same cacheDir/restore_tmp path.
     */
    override fun getTempDatabasePath(applicationId: String, context: Context): String {
        return File(context.cacheDir, "restore_tmp").absolutePath
    }

    override fun getImagePath(context: Context): String {
        return getInternalRootPath(context) + "/Image"
    }

    override fun getSecretGalleryPath(context: Context): String {
        return StoragePaths.getSecretGalleryPath(context)
    }

    override fun getBackupPath(context: Context): String {
        // getExternalFilesDir can return null when shared storage is unavailable, so the elvis
        // operator keeps the base non-null. A typical result is
        // .../Documents/Sneaker/Backups/sneaker_backup_v2.sbk.
        val externalDocuments = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        val baseDir = externalDocuments ?: context.filesDir
        val backupDir = File(baseDir, "Sneaker/Backups")
        return File(backupDir, "sneaker_backup_v2.sbk").absolutePath
    }

    override fun getBackupTempPath(context: Context): String {
        return File(context.cacheDir, "backup_tmp.sbk").absolutePath
    }

    /**
     * Creates only root and Image; the Backups folder used by getBackupPath is not created here.
     */
    override fun ensureDirectories(context: Context) {
        val root = File(getRootPath(context))
        val image = File(getImagePath(context))
        if (!root.exists()) {
            root.mkdirs()
        }
        if (!image.exists()) {
            image.mkdirs()
        }
    }
}
