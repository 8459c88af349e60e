/*
 * Runs the cloud upload for the whole app as one lazily created singleton. startUpload lets only
 * one background worker run at a time: a call that arrives while a worker is running only sets
 * pending. The worker repeats uploadAll until no call came in during its last pass, then sends one
 * complete or error broadcast. uploadAll first pushes the directories not yet uploaded, then every
 * row queryFilesWithoutUrl returns, and tracks each file in a TransferRecordInfo row. downloadFile
 * and startSync fetch a url into a local path on the same background pool and report failures on
 * the main thread.
 */
package com.callalin.file.upload

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.directory.DirectoryRepository2
import app.directory.HiddenFileDao
import app.file.FileEventListener
import app.file.FileModel
import app.util.UserHelper
import callback.ErrorCallback
import com.callalin.activities.transfer.TransferListVm
import com.callalin.application.SneakerApplication
import com.callalin.database.transfer.TransferRecordInfo
import com.callalin.database.transfer.VaultDatabaseHolder
import com.callalin.entity.FileUploadResp
import com.callalin.provider.domain.HiddenFileInfo
import executor.BackgroundExecutor
import okhttp3.OkHttpClient
import okhttp3.Request
import stats.AppStats
import util.AppUtils
import java.io.File
import java.io.FileOutputStream

/**
 * App-wide cloud sync: fetches hidden files that are in the cloud but not on the device, and tells
 * FileModel whether an upload is running.
 */
class FileSyncManager private constructor() : FileEventListener {
    /**
     * One client for all downloads, so the connection pool and threads are shared between calls.
     */
    private val client = OkHttpClient()
    /**
     * Posts errors to the main thread, where ErrorCallback is called.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val fileModel = FileModel()

    /**
     * Volatile so isUploading sees the worker's last write without taking the lock; every write
     * happens inside synchronized(this).
     */
    @Volatile
    private var uploading = false

    /**
     * Set when startUpload is called while a pass runs; it is only read and written under the
     * lock, so it needs no volatile.
     */
    private var pending = false

    fun isUploading(): Boolean = uploading

    fun startUpload(context: Context) {
        val app = context.applicationContext
        // When the user is not logged in or sync is off, nothing starts and no broadcast is sent.
        if (!UserHelper.isLoggedIn(app) || !AppStats.isCloudSyncEnabled(app)) {
            return
        }
        // The check and the set happen under one lock, so two callers can never both start a
        // worker.
        synchronized(this) {
            if (uploading) {
                pending = true
                return
            }
            uploading = true
        }
        BackgroundExecutor.instance.execute {
            var success = true
            while (true) {
                // uploadAll runs before the && test, so every pass uploads even after an earlier
                // failure, and success stays false once any pass has failed; for example, passes
                // returning false and then true end with the error action.
                success = uploadAll(app) && success
                // This decision takes the same lock as startUpload, so a call that comes after it
                // starts a new worker instead of being lost in pending.
                synchronized(this) {
                    if (!pending) {
                        uploading = false
                        broadcast(app, if (success) "com.callalin.FILE_UPLOAD_COMPLETE_ACTION" else "com.callalin.FILE_UPLOAD_ERROR_ACTION")
                        return@execute
                    }
                    // Cleared before the next pass, so calls made during that pass ask for one
                    // more.
                    pending = false
                }
            }
        }
    }

    /**
     * Returns false if any directory or file failed; a failed directory does not stop the files
     * from being tried.
     */
    private fun uploadAll(context: Context): Boolean {
        val resolver = context.contentResolver
        val uid = UserHelper.getUserId(context)
        var success = true
        for (dir in DirectoryRepository2.getInstance().queryNotUploadedDirectories(resolver)) {
            try {
                // Only a parsed reply with isSuccess true marks the directory synced; a null body,
                // an error code or an exception counts as a failure and leaves the directory for
                // the next pass.
                if (fileModel.uploadDirectory2(dir).body()?.isSuccess == true) {
                    DirectoryRepository2.getInstance().updateDirSyncState(resolver, dir.dirId, uid, 1, false)
                } else {
                    success = false
                }
            } catch (e: Exception) {
                AppUtils.log("FileSyncManager", "upload dir ${dir.dirId} failed: " + e.message)
                success = false
            }
        }
        for (info in HiddenFileDao.getInstance().queryFilesWithoutUrl(resolver)) {
            val path = info.path
            // Rows with no path, or whose file no longer exists, are skipped and do not count as
            // failures.
            if (TextUtils.isEmpty(path) || !File(path).exists()) {
                continue
            }
            val file = File(path)
            val now = System.currentTimeMillis()
            val last = VaultDatabaseHolder.dao.findByPath(path)
            // A new transfer row is added when the path has none or its last one is completed; an
            // unfinished row is reused, so each retry raises its retryCount instead of adding a
            // row.
            if (last == null || last.state == TransferListVm.STATE_COMPLETED) {
                VaultDatabaseHolder.dao.insert(
                    TransferRecordInfo(
                        uid, info.destdir_id, info.fileId, info.fileName ?: file.name, file.length(), path,
                        TransferListVm.STATE_TRANSFERRING, null, "upload", 0L, now, now
                    )
                )
            }
            val body = fileModel.uploadFile2(info, file)?.body()
            val resp = body?.data as? FileUploadResp
            val record = VaultDatabaseHolder.dao.findByPath(path)!!
            // Success needs a body, a 0 code and data of the expected type; anything else stores
            // the server msg, or "network error" when there is no body.
            if (body != null && body.isSuccess && resp != null) {
                fileModel.updateUploadState(resp, file, info)
                record.state = TransferListVm.STATE_COMPLETED
                record.transferPos = 100L
                record.errorMessage = null
            } else {
                record.errorMessage = body?.msg ?: "network error"
                record.retryCount++
                success = false
            }
            record.updateTime = System.currentTimeMillis()
            VaultDatabaseHolder.dao.update(record)
        }
        return success
    }

    private fun broadcast(context: Context, action: String) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(action))
    }

    /**
     * Creating, hiding or finding lost files starts an upload with the application instance, since
     * these callbacks get no context.
     */
    override fun onFilesCreated(path: String?, fileNames: List<HiddenFileInfo>?) {
        startUpload(SneakerApplication.getInstance())
    }

    override fun onFilesHidden(toPath: String?, fileNames: List<HiddenFileInfo>?) {
        startUpload(SneakerApplication.getInstance())
    }

    override fun onLostFilesFound(toPath: String?, fileNames: List<HiddenFileInfo>?) {
        startUpload(SneakerApplication.getInstance())
    }

    override fun onFilesMoved(fromPath: String, toPath: String, fileNames: List<HiddenFileInfo>) {
        fileModel.moveFiles2(fromPath, toPath, fileNames)
    }

    override fun onFilesCopied(toPath: String, fileNames: List<HiddenFileInfo>) {
        fileModel.trashFiles2(toPath, fileNames, false)
    }

    override fun onFilesCleared(fileNames: List<HiddenFileInfo>) {
        fileModel.untrashFiles2(fileNames, false)
    }

    override fun onFilesRestored(toPath: String?, fileNames: List<HiddenFileInfo>) {
        fileModel.deleteFromBin(false, fileNames)
    }

    override fun onFilesExported(toPath: String, fileNames: List<HiddenFileInfo>) {
        fileModel.deleteFromDirectory(toPath, false, fileNames)
    }

    override fun onFilesDeleted(fileNames: List<String>?) {
    }

    /**
     * Downloads info.url to info.path on the background pool. The bytes are saved as they are,
     * since the cloud copy is the uploaded hidden file. Failures reach callback on the main thread.
     */
    fun downloadFile(info: HiddenFileInfo, callback: ErrorCallback) {
        BackgroundExecutor.instance.execute {
            val url = info.url
            val path = info.path
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
                postError(callback, -1, "no url or path")
                return@execute
            }
            // Written to a temporary file first so a broken download never looks like the file.
            val target = File(path)
            val tmp = File("$path.download")
            try {
                target.parentFile?.mkdirs()
                // use closes the response on every path, including the early return on a failed
                // status.
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        postError(callback, response.code, "download failed: " + response.code)
                        return@execute
                    }
                    body.byteStream().use { input ->
                        FileOutputStream(tmp).use { output -> input.copyTo(output) }
                    }
                }
                // If the rename fails, the temp file is deleted and any existing target is left as
                // it was.
                if (!tmp.renameTo(target)) {
                    tmp.delete()
                    postError(callback, -1, "cannot save $path")
                    return@execute
                }
                AppUtils.log("FileSyncManager", "downloaded $path")
            } catch (e: Exception) {
                // Any exception, from the network or the disk, deletes the temp file and reports
                // its message, or a fixed text when the exception has none.
                tmp.delete()
                AppUtils.log("FileSyncManager", "download $url failed: " + e.message)
                postError(callback, -1, e.message ?: "download failed")
            }
        }
    }

    /**
     * Fetches the cloud copy of info to the device while url is being played; a failure is only
     * logged.
     */
    fun startSync(url: String, info: HiddenFileInfo) {
        // Errors only go to the log; on success nothing is called, as downloadFile reports nothing
        // then.
        downloadFile(info, ErrorCallback { code, msg -> AppUtils.log("FileSyncManager", "sync of $url failed: $code $msg") })
    }

    /**
     * callback.onError always runs on the main looper, whichever thread failed.
     */
    private fun postError(callback: ErrorCallback, code: Int, msg: String) {
        mainHandler.post { callback.onError(code, msg) }
    }

    companion object {
        /**
         * Built on the first getInstance call; the default lazy is synchronized, so only one
         * instance exists across threads.
         */
        private val manager: FileSyncManager by lazy { FileSyncManager() }

        fun getInstance(): FileSyncManager = manager
    }
}
