/*
 * Sends every valid hidden file to a receiver whose address and port arrive in the intent. Files
 * are read from the provider in pages of 100. Each file is wrapped with its destination directory,
 * lock state and size into a TransferInfo. These are queued on a single-thread executor, so sends
 * run one at a time in page order. The shared FileSendTask counters are reset before queuing, and
 * an empty library is reported as error -1018 instead.
 */
package com.callalin.service

import android.app.IntentService
import android.content.Intent
import android.text.TextUtils
import com.zenvaro.terence.sneaker.R
import com.callalin.info.TransferInfo
import com.callalin.provider.domain.HiddenFileInfo
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import config.AppConfig
import app.directory.DirectoryRepository2
import util.AppUtils
import app.util.PreferenceHelper
import app.transfer.wire.TransferProtocol
import app.transfer.wire.FileSendTask

/**
 * 文件传输服务
 */
class FileSendService : IntentService("") {

    private var port: Int = 0
    private var ipAddress: String = ""

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private val pageSize = 100

    /**
     * This starts at 1 and only grows, and each loop pass fetches the next page of pageSize rows.
     */
    private var pageIndex = 1

    companion object {
        @Volatile
        var isRunning: Boolean = false
    }

    private fun queryHiddenInfos(): List<HiddenFileInfo> {
        return AppConfig.instance().queryValidHiddenInfoByPage(applicationContext.contentResolver, pageIndex, pageSize)
    }


    override fun onDestroy() {
        super.onDestroy()
        AppUtils.log("FileSendService", "onDestroy")
    }

    override fun onHandleIntent(intent: Intent?) {
        isRunning = true
        // ip_address is required because the non-null assertions throw if the intent or the extra
        // is missing, while port defaults to 0.
        ipAddress = intent!!.getStringExtra("ip_address")!!
        this.port = intent.getIntExtra("port", 0)
        val totalCount = AppConfig.instance().getValidHiddenInfoCount(applicationContext.contentResolver)
        if (totalCount == 0) {
            AppUtils.sendBroadcastWithExtras(applicationContext, "com.callalin_gif.secret_gallery.COMMON_ERROR",
                TransferProtocol.buildErrorMap(
                    "-1018",
                    applicationContext.getString(R.string.no_file_to_transfer)
            )
            )
            return
        }

        FileSendTask.Companion.succeededCount = AtomicInteger(0)
        FileSendTask.Companion.failedCount = AtomicInteger(0)
        // totalCount holds the count query's result, taken before any page is read.
        FileSendTask.Companion.totalCount = AtomicInteger(totalCount)
        var hiddenInfos = queryHiddenInfos()
        while (isRunning) {
            for (hiddenFileInfo: HiddenFileInfo in hiddenInfos) {
                val dir = DirectoryRepository2.getInstance().queryDirectoryById(applicationContext.contentResolver, hiddenFileInfo.destdir_id)
                // A directory with no stored password falls back to the one kept in preferences
                // under its dirId, and isLocked then follows whichever password remains.
                if (TextUtils.isEmpty(dir.dirPassword)) {
                    val password = PreferenceHelper.getString2(dir.dirId, applicationContext)
                    if (!TextUtils.isEmpty(password)) {
                        dir.dirPassword = password
                    }
                }
                dir.isLocked = !TextUtils.isEmpty(dir.dirPassword)
                val transferInfo = TransferInfo(totalCount, hiddenFileInfo, dir)
                // A file with a path gets its current length on disk, and without a path the size
                // recorded in the provider is used.
                if (!TextUtils.isEmpty(hiddenFileInfo.path)) {
                    val file = File(hiddenFileInfo.path)
                    transferInfo.fileSize = file.length()
                } else {
                    transferInfo.fileSize = hiddenFileInfo.fileSize
                }
                executor.execute(
                    FileSendTask(port, ipAddress, applicationContext, transferInfo)
                )
            }
            // Paging ends on the first empty page. For example, 250 files queue pages 1 to 3 (100,
            // 100 and 50 files) and stop when page 4 comes back empty.
            if (hiddenInfos.isEmpty()) {
                AppUtils.log(FileSendService::class.java.simpleName, "all file add to task")
                break
            }
            pageIndex++
            hiddenInfos = queryHiddenInfos()
            // The loop waits one second between page queries.
            Thread.sleep(1000)
        }
    }

}
