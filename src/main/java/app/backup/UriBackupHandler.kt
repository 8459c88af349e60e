/*
 * Implements the backup operations for the private storage mode, where the backup is a document
 * addressed by a content URI saved in SharedPrefs under last_backup_uri. startBackup writes that
 * key and getBackupUri reads it back. The permission checks, hasBackup, deleteBackup and
 * getBackupPath all derive their answers from that stored value. A backup counts as present only
 * when the key is non-empty, the app still holds a read grant on the URI, and the content passes
 * BackupManagerProvider.isBackupUri.
 */
package app.backup

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.provider.DocumentsContract
import android.text.TextUtils
import com.callalin.service.BackUpByUriService
import com.callalin.service.RestoreByUriService
import util.AppUtils
import app.util.SharedPrefs

class UriBackupHandler(private var context: Context) : BackupManager {

    companion object

    /**
     * Outside a binder call, Binder.getCallingPid and getCallingUid return this process's own ids,
     * so this asks whether the app itself still holds a read grant on the URI.
     */
    private fun hasUriPermission(uri: Uri): Boolean {
        return context.checkUriPermission(
            uri,
            Binder.getCallingPid(),
            Binder.getCallingUid(),
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun needsPermission(): Boolean {
        // True both when no URI has been saved and when the read grant is gone, so an empty key
        // also reports that permission is needed.
        return isPermissionRevoked()
    }

    override fun getBackupUri(): String {
        val uriString: String = SharedPrefs.getInstance().getString("last_backup_uri")
        return uriString
    }

    override fun deleteBackup(): Boolean {
        // Without a valid backup, nothing is deleted and true is returned, treating absence as
        // success. The key is cleared only after a successful delete.
        return if (hasBackup()) {
            val backupUri = Uri.parse(getBackupUri())
            val contentResolver = context.contentResolver
            val success = DocumentsContract.deleteDocument(contentResolver, backupUri)
            AppUtils.log("BackupRestoreModern", "success=$success")
            if (success) {
                SharedPrefs.getInstance().putString4("last_backup_uri", "")
            }
            success
        } else {
            true
        }
    }

    override fun startBackup(url: String) {
        // The URI is stored before the service starts and is also passed in the intent, so
        // hasBackup and the service receive the same value.
        SharedPrefs.getInstance().putString4("last_backup_uri", url)
        val intent = Intent(context, BackUpByUriService::class.java)
        intent.putExtra(BackUpByUriService.EXTRA_BACKUP_URI, url)
        context.startService(intent)
    }

    override fun isPermissionRevoked(): Boolean {
        val uriString = getBackupUri()
        if (TextUtils.isEmpty(uriString)) {
            return true
        } else {
            val instance = Uri.parse(uriString)
            return !hasUriPermission(instance)
        }
    }

    override fun startRestore(url: String) {
        // Unlike startBackup, nothing is saved or checked here; the URL goes to the service as is
        // under the backup_uri extra.
        val intent = Intent(context, RestoreByUriService::class.java)
        intent.putExtra("backup_uri", url)
        context.startService(intent)
    }

    override fun hasBackup(): Boolean {
        val uriString = getBackupUri()

        if (TextUtils.isEmpty(uriString)) {
            return false
        } else {
            val uri = Uri.parse(uriString)
            // The grant is checked before any stream is opened, so a revoked URI returns false
            // without touching the content resolver.
            if (!hasUriPermission(uri)) {
                return false
            }
            return BackupManagerProvider.isBackupUri(context.contentResolver, uri)
        }
    }

    override fun openBackup(context: Context, uri: String) {
        AppUtils.shareUri(context, Uri.parse(uri))
    }

    override fun getBackupPath(): String {
        return if (hasBackup()) {
            getBackupUri()
        } else {
            ""
        }
    }
}
