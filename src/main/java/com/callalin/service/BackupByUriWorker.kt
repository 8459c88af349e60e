/*
 * Backs up the app's private storage into a caller-chosen document URI as a foreground WorkManager
 * job. The companion's enqueue stores the URI string under "backup_uri" and submits a uniquely
 * named one-time request. doWork then shows a low-importance notification and raises the shared
 * BackUpByUriService.isBackingUp flag. It checks that there are images and enough free space
 * before streaming the zip through ZipUtil.compressToUri. Each ProgressCallback call increments a
 * counter and broadcasts it, outcomes are reported only through broadcasts, and ZipUtil
 * compression is switched off again in the finally block.
 */
package com.callalin.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.net.Uri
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
import androidx.work.workDataOf
import app.storage.StorageManager
import util.AppUtils
import app.util.ErrorReporter
import app.util.ZipUtil
import com.zenvaro.terence.sneaker.R
import com.callalin.interfaces.ProgressCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class BackupByUriWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    /**
     * Count of progress callbacks in the current run; doWork resets it to 0 so a replacing run
     * starts counting again from 1.
     */
    private var progress = 0

    /**
     * ZipUtil calls this during compression; each call bumps the counter first and then broadcasts
     * it as text, so the third call sends "3".
     */
    private val progressListener = ProgressCallback {
        progress++
        AppUtils.sendBroadcastWithExtra(applicationContext, "com.callalin_gif.secret_gallery.ZIP_SINGLE_PROGRESS", "progress", progress.toString())
    }

    /**
     * The channel id passed to the builder must equal the id of the channel created here, or the
     * notification has no channel on API 26 and above.
     */
    private fun createForegroundInfo(): ForegroundInfo {
        val title = applicationContext.getString(R.string.backuping)

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; creating one that already exists does not duplicate it,
        // so this can run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "backup_by_uri_worker_channel",
                applicationContext.getString(R.string.backup_and_restore),
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }

        val notification: Notification = NotificationCompat.Builder(applicationContext, "backup_by_uri_worker_channel")
            .setSmallIcon(R.drawable.ic_restore_white)
            .setContentTitle(title)
            .setOngoing(true)
            .build()

        // From API 29 the foreground service type is passed explicitly, while older versions use
        // the two-argument form; id 103 keeps this notification apart from BackupWorker's 104.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                103,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(103, notification)
        }
    }

    /**
     * The work lists files, sizes a directory tree and streams a zip, so it all runs on the IO
     * dispatcher.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // Promotes the job to a foreground service before any heavy IO starts.
            setForeground(createForegroundInfo())

            BackUpByUriService.isBackingUp = true
            // Paired with disableCompressing in finally, so compression is switched off on
            // success, failure or exception.
            ZipUtil.enableCompressing()

            progress = 0

            val imageFilePath = StorageManager.getImagePath()
            val imageFile = File(imageFilePath)
            val array = imageFile.listFiles()
            // listFiles gives null when the path is not a readable directory; that and an empty
            // folder both count as nothing to back up, reported as success.
            if (array.isNullOrEmpty()) {
                AppUtils.sendLocalBroadcastAction(applicationContext,"com.callalin_gif.secret_gallery.BACKUP_NONEED")
                BackUpByUriService.isBackingUp = false
                return@withContext Result.success()
            }

            val privateStoragePath = StorageManager.getRootPath()
            // The size of the whole root tree, not only the images, is compared with free space;
            // the test is strict, so 500 needed against 500 free takes the SPACE_NOT_ENOUGH
            // branch.
            val needSpace = AppUtils.getDirectorySize(File(privateStoragePath))
            val availableSpace = AppUtils.getAvailableExternalSpace()

            // The URI comes from the input data written by enqueue under the same key.
            val backupUriString = inputData.getString("backup_uri")
            if (backupUriString == null) {
                return@withContext Result.failure()
            }

            val backupUri = Uri.parse(backupUriString)

            if (availableSpace > needSpace) {
                AppUtils.sendLocalBroadcastAction(applicationContext,"com.callalin_gif.secret_gallery.BACKUP_START")
                // Writes through the ContentResolver, so the target can be any document URI the
                // app can open; a false return takes the error branch, while a thrown error goes
                // to catch.
                val success = ZipUtil.compressToUri(applicationContext.contentResolver, backupUri, progressListener)
                if (success) {
                    BackUpByUriService.isBackingUp = false
                    // A URI target has no local File whose length could be read, so the file_size
                    // extra carries a text message here.
                    AppUtils.sendBroadcastWithExtra(applicationContext,"com.callalin_gif.secret_gallery.BACKUP_COMPLETE","file_size", "Backup completed successfully")
                    return@withContext Result.success()
                } else {
                    val errorExtra = hashMapOf<String, String>()
                    errorExtra["error_code"] = "-1014"
                    errorExtra["error_msg"] = "Failed to compress backup files to URI"
                    AppUtils.sendBroadcastWithExtras(applicationContext,"com.callalin_gif.secret_gallery.COMMON_ERROR", errorExtra)
                    BackUpByUriService.isBackingUp = false
                    return@withContext Result.failure()
                }
            } else {
                AppUtils.sendLocalBroadcastAction(applicationContext,"com.callalin_gif.secret_gallery.SPACE_NOT_ENOUGH")
                BackUpByUriService.isBackingUp = false
                return@withContext Result.failure()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            val err = hashMapOf<String, String>()
            err["error_code"] = "-1014"
            err["error_msg"] = t.message ?: "backup error"
            AppUtils.sendBroadcastWithExtras(applicationContext, "com.callalin_gif.secret_gallery.COMMON_ERROR", err)
            BackUpByUriService.isBackingUp = false
            // Reporting is wrapped so that an error inside the reporter cannot escape; the run
            // still returns failure.
            try { ErrorReporter.reportException(t) } catch (_: Throwable) {}
            return@withContext Result.failure()
        } finally {
            ZipUtil.disableCompressing()
        }
    }

    companion object {
        @JvmStatic
        fun enqueue(context: Context, uriString: String) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build()

            val inputData = workDataOf("backup_uri" to uriString)

            val request = OneTimeWorkRequestBuilder<BackupByUriWorker>()
                .setInputData(inputData)
                .setConstraints(constraints)
                .addTag("backup_by_uri_unique")
                .build()

            WorkManager.getInstance(context.applicationContext)
                .enqueueUniqueWork(
                    "backup_by_uri_unique",
                    ExistingWorkPolicy.REPLACE,
                    request
                )
        }
    }
}
