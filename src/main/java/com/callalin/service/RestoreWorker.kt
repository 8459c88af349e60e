/*
 * Runs a backup restore as a WorkManager job in the foreground: enqueueRestore stores the backup
 * path and a delete flag as input data under one unique work name, and doWork promotes the worker
 * to a foreground job before calling restore. restore checks free space, tries RestoreProcessor
 * and then LegacyRestoreProcessor on the same file, refreshes the touched directories, cleans up
 * and reports the outcome through broadcasts. The shared RestoreService.isRestoring flag is raised
 * at the start of restore and cleared on the success, invalid-file, low-space and exception paths.
 * ZipUtil extracting is switched on inside restore and switched off in doWork's finally block. An
 * exception escaping restore becomes a COMMON_ERROR broadcast and either a failure or a retry in
 * handleRestoreError.
 */
package com.callalin.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.zenvaro.terence.sneaker.R
import app.directory.DirectoryRepository2
import app.restore.LegacyRestoreProcessor
import app.restore.RestoreProcessor
import app.storage.StorageManager
import util.AppUtils
import app.util.ErrorLogHandler
import app.util.ZipUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

@StabilityInferred(parameters = 1)
class RestoreWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    companion object {

        private const val RESTORE_NOTIFICATION_ID = 105
        /**
         * Serves as both the tag and the unique work name, so cancelRestore reaches whatever
         * enqueueRestore scheduled.
         */
        private const val WORK_TAG = "restore_from_file_unique"

        /**
         * Enqueue a restore work request via WorkManager.
         * Uses unique work to prevent concurrent restores.
         */
        @JvmStatic
        fun enqueueRestore(context: Context, backupPath: String, shouldDeleteBackup: Boolean) {
            // No network is required, so the job can start offline, and no other constraints are
            // set.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build()

            val workRequest = OneTimeWorkRequest.Builder(RestoreWorker::class.java)
                .setInputData(
                    workDataOf(
                        "backup_path" to backupPath,
                        "should_delete_backup" to shouldDeleteBackup
                    )
                )
                .setConstraints(constraints)
                .addTag(WORK_TAG)
                .build()

            // With REPLACE, a restore already pending or running under this name is cancelled and
            // this request takes its place.
            WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
                WORK_TAG,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }

        /**
         * Cancel any pending or running restore work.
         */
        @JvmStatic
        fun cancelRestore(context: Context) {
            WorkManager.getInstance(context.applicationContext).cancelUniqueWork(WORK_TAG)
        }
    }

    /**
     * Builds the ongoing notification that keeps the worker in the foreground while a restore
     * runs.
     */
    private fun createForegroundInfo(): ForegroundInfo {
        val notificationTitle = applicationContext.getString(R.string.restore_start)
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channelId = "restore_worker_channel"
        // Notification channels exist only from Android O, and creating the same channel id on a
        // later run does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    applicationContext.getString(R.string.backup_and_restore),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }

        val notification: Notification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.drawable.ic_restore_white)
            .setContentTitle(notificationTitle)
            .setOngoing(true)
            .build()

        // From Android Q the foreground type is passed explicitly as data sync, and older versions
        // use the two-argument constructor.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                RESTORE_NOTIFICATION_ID, notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(RESTORE_NOTIFICATION_ID, notification)
        }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // Promotion happens before restore starts, so the whole restore runs with the
            // notification shown.
            setForeground(createForegroundInfo())
            restore()
        } catch (e: Throwable) {
            handleRestoreError(e)
        } finally {
            // Runs after success, failure or exception, so extracting never stays enabled once the
            // worker ends.
            ZipUtil.disableExtracting()
        }
    }

    private suspend fun restore(): Result {
        RestoreService.isRestoring = true
        ZipUtil.enableExtracting()

        // Without a path there is nothing to restore, and the worker fails at once.
        val filePath = inputData.getString("backup_path") ?: return Result.failure()
        val shouldDeleteBackup = inputData.getBoolean("should_delete_backup", false)

        val fileSize = File(filePath).length()
        val availableSpace = AppUtils.getAvailableExternalSpace()
        // The file size comes from File.length, which is 0 for a missing file. A 200 MB backup
        // needs more than 300 MB free, and integer division rounds down, so a 3 byte file needs
        // more than 4 bytes.
        if (availableSpace > fileSize * 3 / 2) {
            AppUtils.sendLocalBroadcastAction(applicationContext, "com.callalin_gif.secret_gallery.RESTORE_START")

            // Per-item errors arrive through the callback and are broadcast without stopping this
            // call, while a thrown error is logged here and passed on to doWork.
            var result = try {
                RestoreProcessor.restoreFromFile(applicationContext, filePath, null) { e ->
                    reportRestoreError(e)
                }
            } catch (e: Throwable) {
                Log.e("RestoreWorker", "Fatal restore error: ${e.message}", e)
                throw e
            }

            // Fall back to the legacy format when the restore did not succeed
            if (!result.isSuccess) {
                result = try {
                    LegacyRestoreProcessor.processFile(applicationContext, filePath, null) { e ->
                        reportLegacyRestoreError(e)
                    }
                } catch (e: Throwable) {
                    throw e
                }
            }

            // The legacy result never counts as a success, so a restore failed when neither
            // format read a manifest and nothing was restored. The backup is then kept.
            if (!result.isSuccess && result.totalProgress == 0) {
                // The broadcast carries the invalid-file message, and no directories are refreshed
                // and no files deleted on this path.
                AppUtils.sendBroadcastWithExtras(
                    applicationContext,
                    "com.callalin_gif.secret_gallery.COMMON_ERROR",
                    mapOf(
                        "error_code" to "WORKER_RESTORE_ERROR",
                        "error_msg" to applicationContext.getString(R.string.restore_invalid_file)
                    )
                )
                RestoreService.isRestoring = false
                return Result.failure()
            }

            // Each directory the restore touched has its cover and file count refreshed.
            for (msg in result.restoredDirIds) {
                DirectoryRepository2.getInstance().refreshDirectoryCoverAndCountWithExtra(applicationContext.contentResolver, msg, "")
            }

            // The temporary database is removed only after a restore counted as usable.
            AppUtils.deletePath(StorageManager.getTempDatabasePath(applicationContext.packageName))
            if (shouldDeleteBackup) {
                // The source backup is deleted only when the caller asked for it and the restore
                // got this far.
                AppUtils.deletePath(filePath)
            }
            // The total progress count goes out as a string extra on the completion broadcast.
            AppUtils.sendBroadcastWithExtra(
                applicationContext,
                "com.callalin_gif.secret_gallery.RESTORE_COMPLETE",
                "progress",
                result.totalProgress.toString()
            )
            RestoreService.isRestoring = false
            return Result.success()
        } else {
            AppUtils.sendLocalBroadcastAction(applicationContext, "com.callalin_gif.secret_gallery.SPACE_NOT_ENOUGH")
            AppUtils.sendBroadcastWithExtras(
                applicationContext,
                "com.callalin_gif.secret_gallery.COMMON_ERROR",
                mapOf(
                    "error_code" to "LOW_SPACE",
                    "error_msg" to applicationContext.getString(R.string.space_not_enough)
                )
            )
            RestoreService.isRestoring = false
            return Result.failure()
        }
    }

    /**
     * Logs the exception, records it through ErrorLogHandler, broadcasts a user-facing message
     * with HAS_ERROR_LOG set, then picks the WorkManager result from that message.
     */
    private fun handleRestoreError(e: Throwable): Result {
        e.printStackTrace()
        Log.e("RestoreWorker", "Worker restore error: ${e.message}", e)
        ErrorLogHandler.captureException(
            applicationContext, e,
            "RESTORE_FILE", emptyMap(), false
        )

        val errorText = e.message
        // The first matching case wins. An exception message containing "MAC verification failed"
        // becomes "Backup file is corrupted or tampered", and an IOException whose text matches
        // none of the earlier cases gets the "Failed to read backup file:" prefix.
        val message = when {
            errorText != null && errorText.contains("Push back buffer") -> applicationContext.getString(R.string.restore_format_error)
            errorText != null && errorText.contains("Invalid magic") -> applicationContext.getString(R.string.restore_invalid_file)
            errorText != null && errorText.contains("Unsupported") -> "Unsupported backup version"
            errorText != null && errorText.contains("MAC verification failed") -> "Backup file is corrupted or tampered"
            e is IOException -> "Failed to read backup file: ${e.message}"
            else -> e.message ?: "Worker restore error"
        }

        AppUtils.sendBroadcastWithExtras(
            applicationContext,
            "com.callalin_gif.secret_gallery.COMMON_ERROR",
            mapOf(
                "error_code" to "WORKER_RESTORE_ERROR",
                "error_msg" to message,
                "HAS_ERROR_LOG" to "true"
            )
        )
        RestoreService.isRestoring = false
        // The choice depends on the mapped message text. "Unsupported backup version" contains
        // "Unsupported" and so fails. A "Failed to read backup file: ..." message retries unless
        // its appended text contains one of the four words.
        return if (message.contains("format") || message.contains("Invalid") ||
            message.contains("Unsupported") || message.contains("corrupted")) {
            Result.failure()
        } else {
            Result.retry()
        }
    }

    /**
     * Error callback for RestoreProcessor. It only broadcasts a RESTORE_ERROR with a friendlier
     * text for known messages and does not change the restore result.
     */
    private fun reportRestoreError(e: Throwable) {
        Log.e("RestoreWorker", "Restore error: ${e.message}", e)
        val message = e.message ?: "Restore error"
        val errorMsg = when {
            message.contains("Push back buffer") -> "Backup file format error. Please try again or use a different backup."
            message.contains("Invalid magic") -> "Invalid backup file format."
            // Unlike the other cases, this text keeps the original exception message after the
            // prefix.
            message.contains("Unsupported") -> "Unsupported backup version: ${e.message}"
            else -> message
        }
        AppUtils.sendBroadcastWithExtras(
            applicationContext,
            "com.callalin_gif.secret_gallery.COMMON_ERROR",
            mapOf(
                "error_code" to "RESTORE_ERROR",
                "error_msg" to errorMsg
            )
        )
    }

    /**
     * Error callback for LegacyRestoreProcessor. It forwards the raw message under its own error
     * code, with a fixed text when the message is null.
     */
    private fun reportLegacyRestoreError(e: Throwable) {
        AppUtils.sendBroadcastWithExtras(
            applicationContext,
            "com.callalin_gif.secret_gallery.COMMON_ERROR",
            mapOf(
                "error_code" to "LEGACY_RESTORE_ERROR",
                "error_msg" to (e.message ?: "legacy restore error")
            )
        )
    }
}
