/*
 * Each start reads the document string from the intent, queues its restore with RestoreByUriWorker
 * and stops the service for that start id.
 */
package com.callalin.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started by UriBackupHandler: hands the restore of the document "backup_uri" to
 * RestoreByUriWorker.
 */
class RestoreByUriService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val uri = intent?.getStringExtra("backup_uri")
        // Without the extra nothing is queued, but the service still stops.
        if (uri != null) {
            RestoreByUriWorker.enqueueRestore(this, uri, false)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        @JvmStatic
        var mIsProcessing = false
    }
}
