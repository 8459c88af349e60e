/*
 * Restores a backup from a content URI as a foreground WorkManager job. enqueueRestore stores the
 * URI string and a delete flag in the input data and queues unique work that replaces any earlier
 * restore. doWork reads that data, checks free space against the file size, and tries
 * RestoreProcessor first and LegacyRestoreProcessor second. It then refreshes the restored
 * directories, removes the temporary database and can delete the source. Results and errors go out
 * as broadcasts, and RestoreByUriService.mIsProcessing is set while the try block runs and cleared
 * on each of its exits.
 */
package com.callalin.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.util.Log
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
import app.directory.DirectoryRepository2
import app.restore.LegacyRestoreProcessor
import app.restore.RestoreProcessor
import app.storage.StorageManager
import util.AppUtils
import app.util.ErrorLogHandler
import app.util.ZipUtil
import com.zenvaro.terence.sneaker.R
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RestoreByUriWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    /**
     * Builds the ongoing notification that WorkManager shows while this worker runs in the
     * foreground. The channel is created only on Android O and later, because channels do not
     * exist before that.
     */
    private fun buildForegroundInfo(): ForegroundInfo {
        val title = applicationContext.getString(R.string.restore_start)
        val nm = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                applicationContext.getString(R.string.backup_and_restore),
                NotificationManager.IMPORTANCE_LOW
            )
            nm.createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_restore_white)
            .setContentTitle(title)
            .setOngoing(true)
            .build()
        // The data-sync service type constant exists only from API 29 (Q), so older devices get
        // the constructor that takes no type.
        return if (sdkVersion >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(NOTIFICATION_ID, notification)
        }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val uriStr = inputData.getString("backup_uri")
        // A missing URI fails at once with no broadcast and no retry, before the processing flag
        // is set or extraction is enabled.
        if (uriStr == null) return@withContext Result.failure()
        val shouldDelete = inputData.getBoolean("should_delete_backup", false)
        
        // 在外部作用域定义 fileSize，确保 catch 块可以访问
        var fileSize: Long = 0
        
        // ZipUtil.enableExtracting inside this block is paired with disableExtracting in finally,
        // so extraction is switched off on success, on failure returns and on thrown errors.
        try {
            // Run in the foreground during the restore.
            setForeground(buildForegroundInfo())
            RestoreByUriService.mIsProcessing = true
            
            // 启用文件提取
            ZipUtil.enableExtracting()

            val uri = Uri.parse(uriStr)
            // If the provider returns no descriptor, fileSize stays 0 and the space check below
            // needs only a positive amount of free space.
            applicationContext.contentResolver.openAssetFileDescriptor(uri, "r")?.use { afd ->
                fileSize = afd.length
            }
            // Free space must be strictly greater than 1.5 times the backup size, computed in
            // integer bytes. For example, a 200 MB file needs more than 300 MB free, and a 3-byte
            // file gives a threshold of 3*3/2 = 4.
            if (AppUtils.getAvailableExternalSpace() <= fileSize * 3 / 2) {
                // A low-space result sends two broadcasts: a local SPACE_NOT_ENOUGH action and a
                // COMMON_ERROR with code LOW_SPACE.
                AppUtils.sendLocalBroadcastAction(
                    applicationContext,
                    "com.callalin_gif.secret_gallery.SPACE_NOT_ENOUGH"
                )
                val extra = mapOf(
                    "error_code" to "LOW_SPACE",
                    "error_msg" to applicationContext.getString(R.string.space_not_enough)
                )
                AppUtils.sendBroadcastWithExtras(
                    applicationContext,
                    "com.callalin_gif.secret_gallery.COMMON_ERROR",
                    extra
                )
                RestoreByUriService.mIsProcessing = false
                // This returns failure rather than retry, so WorkManager does not rerun the job
                // until the user enqueues it again.
                return@withContext Result.failure()
            }
            AppUtils.sendLocalBroadcastAction(
                applicationContext,
                "com.callalin_gif.secret_gallery.RESTORE_START"
            )
            
            // This is a var because a legacy result may replace it. Errors reported through the
            // callback each broadcast a COMMON_ERROR and do not stop the restore. Thrown errors
            // are logged here and passed on to the outer catch.
            var restoreResult = try {
                RestoreProcessor.restoreFromUri(applicationContext, uri, null) { error ->
                    logRestoreError(error)
                }
            } catch (error: Throwable) {
                Log.e("RestoreByUriWorker", "Fatal restore error: ${error.message}", error)
                throw error  // 重新抛出，由外层 catch 处理并记录
            }
            if (!restoreResult.isSuccess) {
                // The older format is tried only when the current processor did not report
                // success, and its callback errors carry the code LEGACY_RESTORE_ERROR.
                restoreResult = LegacyRestoreProcessor.processUri(applicationContext, uri, null) { error ->
                    logLegacyRestoreError(error)
                }
            }
            // The legacy result never counts as a success, so a restore failed when neither
            // format read a manifest and nothing was restored. The backup is then kept.
            if (!restoreResult.isSuccess && restoreResult.totalProgress == 0) {
                AppUtils.sendBroadcastWithExtras(
                    applicationContext,
                    "com.callalin_gif.secret_gallery.COMMON_ERROR",
                    mapOf(
                        "error_code" to "WORKER_RESTORE_ERROR",
                        "error_msg" to applicationContext.getString(R.string.restore_invalid_file)
                    )
                )
                RestoreByUriService.mIsProcessing = false
                // On this path the source URI is never deleted and the temporary database is left
                // in place.
                return@withContext Result.failure()
            }
            
            // 批量刷新相册封面和照片数
            for (dirId in restoreResult.restoredDirIds) {
                // Runs once for each restored directory id to update its cover and item count; an
                // empty list skips the loop.
                DirectoryRepository2.getInstance()
                    .refreshDirectoryCoverAndCountWithExtra(
                        applicationContext.contentResolver, 
                        dirId, 
                        ""
                    )
            }
            
            // 清理临时数据库和删除源文件
            val packageName = applicationContext.packageName
            // Only the success path reaches this cleanup. Earlier returns and thrown errors leave
            // the temporary database file in place.
            AppUtils.deletePath(StorageManager.getTempDatabasePath(packageName))
            
            if (shouldDelete) {
                // The source is deleted only after the restore has got this far, so a failed
                // restore always keeps the backup.
                AppUtils.deleteUri(uri)
            }
            
            // 发送成功广播
            AppUtils.sendBroadcastWithExtra(
                applicationContext,
                "com.callalin_gif.secret_gallery.RESTORE_COMPLETE",
                "progress",
                restoreResult.totalProgress.toString()
            )

            RestoreByUriService.mIsProcessing = false
            Result.success()

        } catch (t: Throwable) {
            t.printStackTrace()
            Log.e("RestoreByUriWorker", "Worker restore error: ${t.message}", t)
            
            // The size is reported in whole megabytes using integer division, so 1,572,864 bytes
            // shows as 1MB. It shows 0MB if the error came before the size was read.
            val contextInfo = mapOf(
                "BackupUri" to uriStr,
                "ShouldDelete" to shouldDelete.toString(),
                "FileSize" to "${fileSize / 1024 / 1024}MB"
            )
            ErrorLogHandler.captureException(
                applicationContext,
                t,
                "RESTORE_URI",
                contextInfo,
                false
            )
            
            // 提供更具体的错误消息
            val errorMessage = when {
                // The first matching branch wins, and matching is by substring of the exception
                // message. The text chosen here also decides below whether the job fails or
                // retries.
                t.message?.contains("Push back buffer") == true -> applicationContext.getString(R.string.restore_format_error)
                t.message?.contains("Invalid magic") == true -> applicationContext.getString(R.string.restore_invalid_file)
                t.message?.contains("Unsupported") == true -> "Unsupported backup version"
            t.message?.contains("MAC verification failed") == true -> "Backup file is corrupted or tampered"
            t is IOException -> "Failed to read backup file: ${t.message}"
            else -> t.message ?: "Worker restore error"
        }
        
        val errorExtra = mapOf(
            "error_code" to "WORKER_RESTORE_ERROR",
            "error_msg" to errorMessage,
            "HAS_ERROR_LOG" to "true"  // 标记已保存错误日志
        )
            AppUtils.sendBroadcastWithExtras(
                applicationContext,
                "com.callalin_gif.secret_gallery.COMMON_ERROR",
                errorExtra
            )
            RestoreByUriService.mIsProcessing = false
            
            // 对格式错误或版本错误，不重试
            if (errorMessage.contains("format") ||
                errorMessage.contains("Invalid") ||
                errorMessage.contains("Unsupported") ||
                errorMessage.contains("corrupted")) {
                Result.failure()
            } else {
                // Retry makes WorkManager run doWork again later with the same input data, which
                // includes the delete flag.
                Result.retry()
            }
        } finally {
            // 无论成功还是失败，都要禁用提取
            ZipUtil.disableExtracting()
        }
    }

    /**
     * Maps callback errors to fixed English messages under code RESTORE_ERROR. It may run many
     * times in one restore, once for each error the processor reports.
     */
    private fun logRestoreError(error: Throwable) {
        Log.e("RestoreByUriWorker", "Restore error: ${error.message}", error)
        val errorMsg = when {
            error.message?.contains("Push back buffer") == true ->
                "Backup file format error. Please try again or use a different backup."
            error.message?.contains("Invalid magic") == true ->
                "Invalid backup file format."
            error.message?.contains("Unsupported") == true ->
                "Unsupported backup version: ${error.message}"
            else -> error.message ?: "Restore error"
        }
        val extra = mapOf(
            "error_code" to "RESTORE_ERROR",
            "error_msg" to errorMsg
        )
        AppUtils.sendBroadcastWithExtras(
            applicationContext,
            "com.callalin_gif.secret_gallery.COMMON_ERROR",
            extra
        )
    }

    /**
     * Passes the legacy processor's raw message through unchanged, with a fallback text only when
     * the message is null.
     */
    private fun logLegacyRestoreError(error: Throwable) {
        val extra = mapOf(
            "error_code" to "LEGACY_RESTORE_ERROR",
            "error_msg" to (error.message ?: "legacy restore error")
        )
        AppUtils.sendBroadcastWithExtras(
            applicationContext,
            "com.callalin_gif.secret_gallery.COMMON_ERROR",
            extra
        )
    }
    
    companion object {
        private const val CHANNEL_ID = "restore_by_uri_worker_channel"
        private const val NOTIFICATION_ID = 106

        /**
         * Because of REPLACE, any pending or running restore under the same unique name is
         * cancelled in favour of this request. NOT_REQUIRED lets the job run with no network.
         */
        @JvmStatic
        fun enqueueRestore(context: Context, uriString: String, shouldDelete: Boolean) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build()

            val data = workDataOf(
                "backup_uri" to uriString,
                "should_delete_backup" to shouldDelete
            )

            val work = OneTimeWorkRequestBuilder<RestoreByUriWorker>()
                .setInputData(data)
                .setConstraints(constraints)
                .addTag("restore_from_uri_unique")
                .build()

            WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
                "restore_from_uri_unique",
                ExistingWorkPolicy.REPLACE,
                work
            )
        }

        @JvmStatic
        fun cancelRestore(context: Context) {
            // Cancels the restore by its unique name. When cancellation reaches the coroutine, the
            // finally block in doWork still disables extraction.
            WorkManager.getInstance(context.applicationContext)
                .cancelUniqueWork("restore_from_uri_unique")
        }
    }
}
