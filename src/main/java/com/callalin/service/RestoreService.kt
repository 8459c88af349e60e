/*
 * Each start reads the file path from the intent, queues its restore with RestoreWorker and stops
 * the service for that start id.
 */
package com.callalin.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started by FileBackupHandler: hands the restore of the backup file "backup_path" to
 * RestoreWorker.
 */
class RestoreService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val path = intent?.getStringExtra("backup_path")
        // A start without "backup_path" queues nothing, yet the service still stops.
        if (path != null) {
            RestoreWorker.enqueueRestore(this, path, false)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        @JvmStatic
        var isRestoring = false
    }
}
