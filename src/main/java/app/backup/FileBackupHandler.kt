/*
 * Implements the backup operations for the legacy storage mode against a fixed file path from
 * StorageManager. Backup and restore run in started services; this handler only records the
 * target, checks the file and builds the intents. A backup counts as present only when the file at
 * that path passes BackupManagerProvider.isBackupFile, and getBackupPath returns an empty string
 * otherwise.
 */
package app.backup

import android.content.Context
import android.content.Intent
import com.zenvaro.terence.sneaker.R
import com.callalin.service.BackUpService
import com.callalin.service.RestoreService
import util.AppUtils
import app.util.SharedPrefs
import java.io.File
import app.storage.StorageManager

class FileBackupHandler(private var context: Context) : BackupManager {

    /**
     * Returns false unconditionally, as isPermissionRevoked does, because this mode works on a
     * plain path with no URI grant to check.
     */
    override fun needsPermission(): Boolean {
        return false
    }

    override fun getBackupUri(): String {
        return StorageManager.getBackupPath()
    }

    override fun deleteBackup(): Boolean {
        val path = StorageManager.getBackupPath()
        val tempPath = StorageManager.getBackupTempPath()

        // 删除备份文件
        val deleteSuccess = AppUtils.deletePath(path)

        // 删除临时文件
        val deleteTempSuccess = AppUtils.deletePath(tempPath)

        // Both deletions have already run by this point, so the temp path is removed even if the
        // main one failed. The stored URI is cleared only when both succeed.
        val allSuccess = deleteSuccess && deleteTempSuccess
        if (allSuccess) {
            SharedPrefs.getInstance().putString4("last_backup_uri", "")
        }
        return allSuccess
    }

    override fun startBackup(url: String) {
        // The URL is saved under the same key that deleteBackup clears, but the service intent
        // itself carries no extra.
        SharedPrefs.getInstance().putString4("last_backup_uri", url)
        val intent = Intent(context, BackUpService::class.java)
        context.startService(intent)
    }

    override fun isPermissionRevoked(): Boolean {
        return false
    }

    override fun startRestore(url: String) {
        // The path goes to RestoreService under the backup_path extra. A missing file shows a
        // toast and starts nothing.
        if (AppUtils.fileExists(File(url))) {
            val intent = Intent(context, RestoreService::class.java)
            intent.putExtra("backup_path", url)
            context.startService(intent)
        } else {
            AppUtils.showToastMessage(context, context.getString(R.string.please_backup_first))
        }
    }

    override fun hasBackup(): Boolean {
        val path = StorageManager.getBackupPath()
        val file = File(path)
        return BackupManagerProvider.isBackupFile(file)
    }

    override fun openBackup(context: Context, uri: String) {
        AppUtils.shareFile(context, uri)
    }

    override fun getBackupPath(): String {
        return if (hasBackup()) {
            StorageManager.getBackupPath()
        } else {
            ""
        }
    }
}
