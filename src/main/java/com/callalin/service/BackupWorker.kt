/*
 * Backs up the app's private storage to a fixed local file path as a foreground WorkManager job.
 * The flow matches the URI worker: enqueue submits a uniquely named one-time request, and doWork
 * shows a notification and raises BackUpService.isBackingUp. It then checks for images and free
 * space, creates the backup's parent folder and calls ZipUtil.compressToFile. Progress is
 * broadcast per callback, and completion reports the resulting file's byte length. cancel stops
 * the job by the same unique name that enqueue uses.
 */
package com.callalin.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.storage.StorageManager
import util.AppUtils
import app.util.ZipUtil
import com.zenvaro.terence.sneaker.R
import com.callalin.interfaces.ProgressCallback
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class BackupWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    private val logTag = "BackUpService"
    /**
     * Per-run callback count, reset to 0 at the start of doWork and incremented by
     * progressListener.
     */
    private var progress = 0

    /**
     * Each ZipUtil progress call adds one and broadcasts the new total as a string.
     */
    private val progressListener = ProgressCallback {
        progress++
        AppUtils.sendBroadcastWithExtra(applicationContext, "com.callalin_gif.secret_gallery.ZIP_SINGLE_PROGRESS", "progress", progress.toString())
    }

    private fun createForegroundInfo(): ForegroundInfo {
        // Create a Notification for the foreground service
        val title = applicationContext.getString(R.string.backuping)

        // Create the notification channel if required
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("backup_worker_channel", applicationContext.getString(R.string.backup_and_restore), NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }

        val notification: Notification = NotificationCompat.Builder(applicationContext, "backup_worker_channel")
            .setSmallIcon(R.drawable.ic_restore_white)
            .setContentTitle(title)
            .setOngoing(true)
            .build()

        // Notification id 104 is distinct from the URI worker's 103; from API 29 the data-sync
        // service type is passed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                104,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(104, notification)
        }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            setForeground(createForegroundInfo())

            // The shared flag is lowered on every branch below and in catch.
            BackUpService.isBackingUp = true
            ZipUtil.enableCompressing()
            // Reset progress for a fresh run
            progress = 0

            val imageFilePath = StorageManager.getImagePath()
            val imageFile = File(imageFilePath)
            val array = imageFile.listFiles()
            // A missing, unreadable or empty image folder means there is nothing to back up,
            // reported as success with BACKUP_NONEED.
            if (array.isNullOrEmpty()) {
                AppUtils.sendLocalBroadcastAction(applicationContext,"com.callalin_gif.secret_gallery.BACKUP_NONEED")
                BackUpService.isBackingUp = false
                return@withContext Result.success()
            }

            val privateStoragePath = StorageManager.getRootPath()
            val needSpace = AppUtils.getDirectorySize(File(privateStoragePath))
            val availableSpace = AppUtils.getAvailableExternalSpace()
            // Strict comparison of free external space against the size of the whole root tree;
            // equal values count as too little space.
            if (availableSpace > needSpace) {
                AppUtils.sendLocalBroadcastAction(applicationContext,"com.callalin_gif.secret_gallery.BACKUP_START")
                val basicBackupDir = StorageManager.getBackupPath()
                // Only the parent directory is created here; the backup file itself is produced by
                // compressToFile. parentFile is null when the path has no directory part.
                val parent = File(basicBackupDir).parentFile
                if (parent != null && !parent.exists()) {
                    parent.mkdirs()
                }
                // No return value is checked, so only a thrown error steers the run to the failure
                // path.
                ZipUtil.compressToFile(basicBackupDir, progressListener)
                BackUpService.isBackingUp = false
                // file_size is the written zip's length in bytes, for example "2048"; File.length
                // gives 0 if the file is absent.
                AppUtils.sendBroadcastWithExtra(applicationContext,"com.callalin_gif.secret_gallery.BACKUP_COMPLETE","file_size", File(basicBackupDir).length().toString())
                return@withContext Result.success()
            } else {
                AppUtils.sendLocalBroadcastAction(applicationContext,"com.callalin_gif.secret_gallery.SPACE_NOT_ENOUGH")
                BackUpService.isBackingUp = false
                return@withContext Result.failure()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            val err = hashMapOf<String, String>()
            err["error_code"] = "-1014"
            err["error_msg"] = t.message ?: "backup error"
            AppUtils.sendBroadcastWithExtras(applicationContext, "com.callalin_gif.secret_gallery.COMMON_ERROR", err)
            BackUpService.isBackingUp = false
            // Wrapped so that a failure inside the crash reporter cannot escape; the result stays
            // failure.
            try { CrashReport.postCatchedException(t) } catch (_: Throwable) {}
            return@withContext Result.failure()
        } finally {
            // Runs after every return and after catch, keeping compression off once the job ends.
            ZipUtil.disableCompressing()
        }
    }

    companion object {
        @JvmStatic
        fun enqueue(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build()

            val request = OneTimeWorkRequestBuilder<BackupWorker>()
                .setConstraints(constraints)
                .addTag("backup_unique")
                .build()

            // Use unique work to replace any existing backup worker
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniqueWork(
                    "backup_unique",
                    ExistingWorkPolicy.REPLACE,
                    request
                )
        }

        @JvmStatic
        fun cancel(context: Context) {
            WorkManager.getInstance(context.applicationContext)
                .cancelUniqueWork("backup_unique")
        }
    }
}
