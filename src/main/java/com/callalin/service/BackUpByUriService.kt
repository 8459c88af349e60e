/*
 * Only relays the backup: each start passes the backup_uri extra to BackupByUriWorker, and the
 * service then stops straight away.
 */
package com.callalin.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started by UriBackupHandler: hands the backup to BackupByUriWorker, which writes the vault into
 * the document named by EXTRA_BACKUP_URI.
 */
class BackUpByUriService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val uri = intent?.getStringExtra(EXTRA_BACKUP_URI)
        if (uri != null) {
            BackupByUriWorker.enqueue(this, uri)
        }
        // stopSelf(startId) stops only if no newer start has arrived, and START_NOT_STICKY keeps
        // the system from restarting the service after it is killed. A start without the extra
        // enqueues nothing.
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        const val EXTRA_BACKUP_URI = "backup_uri"

        @JvmStatic
        var isBackingUp = false
    }
}
