/*
 * Declares what every backup location must answer: whether access needs or has lost a permission,
 * where the backup lives, whether one exists, and how to start, open or delete it.
 */
package app.backup

import android.content.Context

/**
 * Where the vault's backup is kept and how a backup or restore is started: a fixed file on shared
 * storage (FileBackupHandler) or a document the user picked (UriBackupHandler).
 */
interface BackupManager {

    fun needsPermission(): Boolean

    fun getBackupUri(): String

    fun deleteBackup(): Boolean

    fun startBackup(url: String)

    fun isPermissionRevoked(): Boolean

    fun startRestore(url: String)

    fun hasBackup(): Boolean

    fun openBackup(context: Context, uri: String)

    fun getBackupPath(): String
}
