/*
 * Each start only queues a backup with BackupWorker and stops the service for that start id; the
 * backup itself runs in the worker.
 */
package com.callalin.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started by FileBackupHandler: hands the backup to BackupWorker, which writes the vault into the
 * backup file on shared storage.
 */
class BackUpService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        BackupWorker.enqueue(this)
        stopSelf(startId)
        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY
    }

    companion object {
        @JvmStatic
        var isBackingUp = false
    }
}
