package com.callalin.file.upload

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import callback.ErrorCallback
import com.callalin.provider.domain.HiddenFileInfo
import executor.BackgroundExecutor
import okhttp3.OkHttpClient
import okhttp3.Request
import util.AppUtils
import java.io.File
import java.io.FileOutputStream

/**
 * App-wide cloud sync: fetches hidden files that are in the cloud but not on the device, and tells
 * FileModel whether an upload is running.
 */
class FileSyncManager private constructor() {
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var uploading = false

    fun isUploading(): Boolean = uploading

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
                if (!tmp.renameTo(target)) {
                    tmp.delete()
                    postError(callback, -1, "cannot save $path")
                    return@execute
                }
                AppUtils.log("FileSyncManager", "downloaded $path")
            } catch (e: Exception) {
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
        downloadFile(info, ErrorCallback { code, msg -> AppUtils.log("FileSyncManager", "sync of $url failed: $code $msg") })
    }

    private fun postError(callback: ErrorCallback, code: Int, msg: String) {
        mainHandler.post { callback.onError(code, msg) }
    }

    companion object {
        private val manager: FileSyncManager by lazy { FileSyncManager() }

        fun getInstance(): FileSyncManager = manager
    }
}
