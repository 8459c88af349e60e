/*
 * Copies the app's hidden-file records to another device over TCP while running as a foreground
 * service. onStartCommand takes the peer address, port and retry flag from the start intent, posts
 * notification 1001, acquires a partial wake lock and calls startTransfer. startTransfer pages
 * file rows from HiddenFileDao and queues one FileSendTask per file on a single-thread executor.
 * Progress, success, error and cancel events come back as local broadcasts; broadcastReceiver
 * turns them into counters, notification updates and a TRANSFER_INFO summary. The isTransferring
 * flag is shared by the receiver and the paging loop, and stopService or onDestroy clears it to
 * end both.
 */
package com.callalin.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zenvaro.terence.sneaker.R
import com.callalin.activities.migrate.OldDeviceActivity
import com.callalin.info.TransferInfo
import com.callalin.provider.domain.HiddenFileInfo
import com.tencent.bugly.crashreport.CrashReport

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.net.Socket
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

import app.directory.DirectoryRepository2
import app.directory.HiddenFileDao

import app.transfer.wire.CancelProtocol
import app.transfer.wire.FileSendTask
import app.transfer.wire.TransferProtocol

import util.AppUtils
import app.util.TransferTracker

private const val TAG = "FileSendForegroundService"

/**
 * Foreground service for transferring files from the old device to the new device
 * File transfer tasks are queued on a single-thread executor
 */
class FileSendForegroundService : Service() {

    /**
     * Created in onCreate without reference counting, acquired in onStartCommand with an
     * eight-hour timeout, and released in onDestroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Both lateinit fields are set in onCreate, and every notification method reads them, so none
     * of those methods can run before onCreate.
     */
    private lateinit var notificationManager: NotificationManager
    /**
     * One shared builder is changed in place by every update, so settings such as
     * setOngoing(false) or setAutoCancel(true) stay in later builds unless a later call overrides
     * them.
     */
    private lateinit var notificationBuilder: NotificationCompat.Builder
    private var port: Int = 0
    /**
     * When true, tracking data is kept instead of reset, and files whose ids TransferTracker
     * already records are filtered out of both the size total and every loaded page.
     */
    private var isRetry: Boolean = false

    companion object {
        /**
         * Process-wide and volatile so other components can poll it from any thread; onCreate and
         * onStartCommand set it, and stopService and onDestroy clear it.
         */
        @Volatile
        private var isServiceRunning = false
        fun isServiceRunning(): Boolean = isServiceRunning

        /**
         * Packs the three extras under the keys that onStartCommand reads back.
         */
        fun startService(
            context: Context,
            ipAddress: String,
            port: Int,
            isRetry: Boolean,
        ) {
            val intent =
                Intent(context, FileSendForegroundService::class.java).apply {
                    putExtra("ip_address", ipAddress)
                    putExtra("port", port)
                    putExtra("is_retry", isRetry)
                }
            // On API 26 and later, startForegroundService requires the service to call
            // startForeground soon after; onStartCommand does this only when the ip_address extra
            // is present.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    /**
     * Gates both the receiver and the paging loop, and stays false until startTransfer runs.
     * transferComplete is set only by SEND_SUCCESS and decides whether stopService reports success
     * or cancel.
     */
    private var isTransferring = false
    private var transferComplete = false

    // Progress tracking
    private var currentCount = 0
    /**
     * totalCount and currentCount come from the "current/total" text of SEND_PROGRESS.
     */
    private var totalCount = 0
    /**
     * Percentage of the current file, shown as the notification bar value.
     */
    private var singleProgress = 0
    /**
     * Number of tasks queued so far; added to the retry offset to give each TransferInfo its
     * index.
     */
    private var taskCount = 0
    private var ipAddress: String = ""
    /**
     * Kept so onDestroy can interrupt a cancel exchange that is still running.
     */
    private var cancelThread : Thread? = null

    // Transfer info tracking
    private var totalFileSize: Long = 0L
    /**
     * Running sum of per-event byte deltas across all files, reset to zero in startTransfer.
     */
    private var currentTransferred: Long = 0L
    private var transferSpeed: Long = 0L
    /**
     * Zero means no SINGLE_SEND_PROGRESS event has been seen yet, so the first event only records
     * the time.
     */
    private var lastUpdateTime = 0L
    /**
     * Remaining seconds, from bytes still to send divided by transferSpeed.
     */
    private var estimatedTime: Long = 0L
    private var currentFileName: String = ""

    // Using a single-thread executor to queue tasks, not execute them all at once
    private val executor = Executors.newSingleThreadExecutor()

    // Batch size for loading files
    private val pageSize = 100
    /**
     * Advanced only by the paging loop on the executor thread, and handed straight to
     * queryPagedFiles.
     */
    private var pageIndex = 1

    // Receiver for stop service broadcast
    private val stopServiceReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?,
        ) {
            // The same stop action is also accepted as a start intent in onStartCommand, so it
            // works both from a local broadcast and from startService.
            if (intent?.action == "com.callalin.service.ACTION_STOP_SERVICE") {
                AppUtils.log(TAG, "stop service")
                stopService()
            }
        }
    }

    /**
     * Registered through LocalBroadcastManager, so onReceive runs on the main thread while the
     * file tasks run on the executor thread.
     */
    private val broadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?,
            ) {
                // Events that arrive before startTransfer or after stopService are dropped.
                if(!isTransferring) return
                intent ?: return
                val action = intent.action ?: return
                AppUtils.log(TAG, "Received broadcast action: $action")
                // Once success is recorded, later events are ignored, so they can't overwrite the
                // completion notification.
                if(transferComplete){
                    AppUtils.log(TAG, "Send completed returning")
                    return
                }
                when(action){
                    "com.callalin.SEND_CANCEL_COMMAND_ACTION" -> {
                        // The cancel command goes to the receiving device on its own socket. The
                        // delayed stopService gives that exchange about one second before the
                        // service stops and onDestroy interrupts it.
                        startCancelThread()
                        Handler(Looper.getMainLooper()).postDelayed({
                            stopService()
                        },1000)
                    }
                    "com.callalin_gif.secret_gallery.SEND_PROGRESS" -> {
                        val progress = intent.getStringExtra("progress")
                        val fileName = intent.getStringExtra("file_name")
                        // For example, "3/10" gives currentCount 3 and totalCount 10. A value
                        // without exactly one slash is ignored, and unparsable parts fall back to
                        // 0 and 1.
                        val split = progress?.split("/") ?: return
                        if(split.size != 2){
                            return
                        }
                        currentCount = split[0].toIntOrNull() ?: 0
                        totalCount = split[1].toIntOrNull() ?: 1
                        AppUtils.log(TAG, "progress=$progress current=$currentCount total=$totalCount")
                        // If current is at least total, for example "10/10",
                        // postProgressNotification replaces the progress notification with the
                        // completion one.
                        postProgressNotification(currentCount, totalCount, singleProgress, fileName ?: "")
                        broadcastTransferInfo()
                    }

                    "com.callalin_gif.secret_gallery.SEND_SUCCESS" -> {
                        // Final notification, left dismissible and no longer ongoing.
                        notificationBuilder
                            .setContentText(getString(R.string.transfer_complete))
                            .setContentTitle(getString(R.string.transfer_complete))
                            .setProgress(0, 0, false)
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .build().apply {
                                notificationManager.notify(1001, this)
                            }
                        transferComplete =true
                        // stopService then sends SEND_SUCCESS again locally and rebuilds the
                        // notification without its cancel action.
                        stopService()
                    }

                    "com.callalin_gif.secret_gallery.COMMON_ERROR" -> {
                        // Only the notification changes: the service keeps running and
                        // isTransferring stays true.
                        val text = intent.getStringExtra("error_msg") ?: getString(R.string.transfer_failed)
                        notificationBuilder
                            .setContentText(text)
                            .setContentTitle(getString(R.string.transfer_failed))
                            .setProgress(0, 0, false)
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .build()
                            .apply { notificationManager.notify(1001, this) }
                    }

                    "com.callalin_gif.secret_gallery.SEND_CANCEL" -> {
                        // This only updates the notification. The SEND_CANCEL that stopService
                        // itself broadcasts arrives after isTransferring is false, so the guard
                        // above drops it.
                        val msg =  getString(R.string.send_cancel)
                        notificationBuilder
                            .setContentText(msg)
                            .setContentTitle(getString(R.string.transfer_failed))
                            .setProgress(0, 0, false)
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .build()
                            .apply { notificationManager.notify(1001, this) }
                    }

                    "com.callalin_gif.secret_gallery.PREPARING_FILE" -> {
                        // The indeterminate flag makes the bar animate, so the max and progress
                        // values are ignored.
                        notificationBuilder.setContentText(getString(R.string.preparing_file)).setProgress(100, 0, true)
                        notificationManager.notify(1001, notificationBuilder.build())
                    }

                    "com.callalin_gif.secret_gallery.SOCKET_CONNECTED" -> {
                        notificationBuilder.setContentText(getString(R.string.connect_success)).setProgress(100, 0, true)
                        notificationManager.notify(1001, notificationBuilder.build())
                    }

                    "com.callalin_gif.secret_gallery.SINGLE_SEND_PROGRESS" -> {
                        val progress = intent.getStringExtra("progress")
                        val fileName = intent.getStringExtra("file_name")
                        // Both byte counts arrive as strings; anything missing or unparsable
                        // counts as 0.
                        val bytesTransferred = intent.getStringExtra("bytes_transferred")?.toLongOrNull() ?: 0L
                        val lastBytes = intent.getStringExtra("last_bytes")?.toLongOrNull() ?: 0L
                        
                        // 更新传输信息
                        currentFileName = fileName ?: ""
                        val currentTime = System.currentTimeMillis()
                        
                        // 计算传输速度和剩余时间
                        if (lastUpdateTime > 0) {
                            val timeDiff = currentTime - lastUpdateTime
                            if (timeDiff > 0) {
                                // Speed uses this event's byte delta over the wall-clock gap since
                                // the previous event. For example, 600000 minus 100000 bytes after
                                // 250 ms gives 500000 * 1000 / 250 = 2000000 B/s.
                                val bytesDiff = bytesTransferred - lastBytes
                                if (bytesDiff > 0) {
                                    // 计算传输速度 (bytes per second)
                                    transferSpeed = (bytesDiff * 1000) / timeDiff
                                    
                                    // 计算剩余时间 (seconds)
                                    val remaining = totalFileSize - TransferTracker.getTotalBytes().get()
                                    if (transferSpeed > 0) {
                                        estimatedTime = remaining / transferSpeed
                                    }
                                }
                            }
                        }
                        
                        // 累计传输字节数（所有文件累计传输）
                        currentTransferred += (bytesTransferred - lastBytes)
                        lastUpdateTime = currentTime
                        
                        AppUtils.log(
                            TAG,
                            "progress=$progress fileName=$fileName speed=$transferSpeed bytes/s remaining=$estimatedTime s"
                        )
                        
                        // 更新进度，发送通知和广播
                        singleProgress = progress?.replace("%", "")?.toIntOrNull() ?: 0
                        postProgressNotification(currentCount, totalCount, singleProgress, fileName ?: "")
                        broadcastTransferInfo()
                    }

                    else -> {}
                }
            }
        }

    /**
     * 计算需要传输的总文件大小
     */
    private fun computeTotalFileSize(): Long {
        // Reads every row in one query rather than by page, so the total covers all files before
        // any are skipped.
        var hiddenFiles = HiddenFileDao.getInstance().queryAll(contentResolver)
        
        // 增量传输：过滤已传输的文件
        if (isRetry) {
            val trackedFileIds = TransferTracker.getTransferredFileIds(applicationContext)
            AppUtils.log(TAG, "Filtering ${trackedFileIds.size} transferred files from ${hiddenFiles.size} total files")
            hiddenFiles = hiddenFiles.filter { it.fileId !in trackedFileIds }
        }
        
        // Uses the on-disk length when a path exists and the stored size otherwise. File.length()
        // gives 0 for a file that doesn't exist.
        return hiddenFiles.sumOf { info ->
            if (!info.path.isNullOrEmpty()) {
                File(info.path).length()
            } else {
                info.fileSize
            }
        }
    }

    /**
     * Opens a second connection to the same peer with the task read timeout. If the connection
     * fails, the thread ends without sending anything.
     */
    private fun startCancelThread(){
        cancelThread = Thread{
            AppUtils.log(TAG, "start cancel transfer")
            val socket = try {
                Socket(ipAddress, port).apply { soTimeout = FileSendTask.TIMEOUT_MS }
            } catch (e: Exception) {
                return@Thread
            }
            val dataOutputStream = DataOutputStream(socket.getOutputStream())
            val dataInputStream = DataInputStream(socket.getInputStream())
            try {
                AppUtils.log(TAG, "send cancelled , send  cancel command")
                val cancelProtocol = CancelProtocol
                // Writes message type 6 with text "CANCEL" and reads one reply; only type 5 is
                // logged as a confirmation, and every other outcome just closes.
                cancelProtocol.writeMessage(dataOutputStream, 6.toByte(), "CANCEL")
                val result = cancelProtocol.readMessage(dataInputStream)
                if (result.type == 5.toByte()) {
                    AppUtils.log(TAG, "Cancel confirmed by receiver")
                }
            } catch (e: Exception) {
                // Errors are reported to Bugly; the finally block closes both streams and the
                // socket whatever happens.
                CrashReport.postCatchedException(e)
            } finally {
                dataInputStream.close()
                dataOutputStream.close()
                socket.close()
            }
        }.apply {
            start()
        }
    }

    /**
     * Called from onDestroy; the interrupt is sent and the reference is dropped whether or not the
     * thread has finished.
     */
    private fun stopCancelThread(){
        cancelThread?.let {
            it.interrupt()
        }
        cancelThread = null

    }

    /**
     * Channels exist only from API 26. Its id must match the one passed to
     * NotificationCompat.Builder, and low importance with no sound or vibration keeps frequent
     * progress updates silent.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    "file_transfer_channel",
                    "File Transfer",
                    NotificationManager.IMPORTANCE_LOW,
                ).apply {
                    setSound(null, null)
                    enableVibration(false)
                }
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * 创建带取消按钮的通知
     */
    private fun createNotificationBuilder() {
        // The cancel button opens the activity with a confirm action instead of stopping the
        // service directly. Because the intent actions differ, this PendingIntent and the click
        // one below stay separate despite sharing request code 0.
        val intent = Intent(this, OldDeviceActivity::class.java)
        intent.action = "com.callalin.action.CANCEL_CONFIRM"
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent, 
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        
        // 创建点击通知跳转到传输页面的 PendingIntent
        val notificationClickIntent = try {
            val clickIntent = Intent(this, OldDeviceActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            val clickPendingIntent = PendingIntent.getActivity(
                this, 0, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            clickPendingIntent
        } catch (e: Exception) {
            // If the activity PendingIntent can't be built, the launcher intent is used instead;
            // if that is also null, the notification gets no click action.
            AppUtils.log(TAG, "Error creating activity pending intent: ${e.message}")
            CrashReport.postCatchedException(e)
            // 备用方案：使用 Launcher Intent
            val launcherIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            launcherIntent?.let {
                PendingIntent.getActivity(
                    this, 0, it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
        // Starts as an ongoing, indeterminate notification. The cancel action added here stays
        // until stopService calls clearActions.
        notificationBuilder =
            NotificationCompat.Builder(this, "file_transfer_channel")
                .setSmallIcon(R.drawable.ic_transfer)
                .setContentTitle(getString(R.string.transferring_files))
                .setProgress(100, 0, true)
                .setOngoing(true)
                .setSound(null)
                .setVibrate(null)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(false).apply {
                        addAction(
                            android.R.drawable.ic_menu_close_clear_cancel,
                            getString(R.string.cancel),
                            pendingIntent,
                        )
                    }
        
        // 设置点击通知的行为
        notificationClickIntent?.let { notificationBuilder.setContentIntent(it) }
    }

    /**
     * On retry, pages are filtered after loading, so a page can hold fewer than size files or none
     * even when later pages still have rows. The paging loop allows for this in its end check.
     * Tracked ids are read again for every page.
     */
    private fun loadFilePage(page: Int, size: Int): List<HiddenFileInfo> {
        AppUtils.log(TAG, "pageIndex $page pageSize $size")
        val hiddenFiles = HiddenFileDao.getInstance()
            .queryPagedFiles(contentResolver, page, size)
        
        // 增量传输：过滤已传输的文件
        if (isRetry) {
            val trackedFileIds = TransferTracker.getTransferredFileIds(applicationContext)
            AppUtils.log(TAG, "Filtering ${trackedFileIds.size} transferred files from ${hiddenFiles.size} total files")
            return hiddenFiles.filter { it.fileId !in trackedFileIds }
        }
        
        return hiddenFiles
    }

    /**
     * SPACE_NOT_ENOUGH is registered but has no branch in the receiver, so it is only logged
     * before reaching the empty else.
     */
    private fun registerProgressReceiver() {
        IntentFilter().apply {
            addAction("com.callalin_gif.secret_gallery.SEND_SUCCESS")
            addAction("com.callalin_gif.secret_gallery.SEND_PROGRESS")
            addAction("com.callalin_gif.secret_gallery.SINGLE_SEND_PROGRESS")
            addAction("com.callalin_gif.secret_gallery.PREPARING_FILE")
            addAction("com.callalin_gif.secret_gallery.SOCKET_CONNECTED")
            addAction("com.callalin_gif.secret_gallery.COMMON_ERROR")
            addAction("com.callalin_gif.secret_gallery.SEND_CANCEL")
            addAction("com.callalin_gif.secret_gallery.SPACE_NOT_ENOUGH")
            addAction("com.callalin.SEND_CANCEL_COMMAND_ACTION")
        }.also {
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(broadcastReceiver,it)
        }
    }

    /**
     * Register receiver for stop service broadcast
     */
    private fun registerStopReceiver() {
        // Kept apart from the progress receiver, so a stop broadcast is handled even when
        // isTransferring is false.
        val filter = IntentFilter("com.callalin.service.ACTION_STOP_SERVICE")
        LocalBroadcastManager.getInstance(this).registerReceiver(stopServiceReceiver, filter)
    }

    /**
     * Broadcast transfer info to Activity
     */
    private fun broadcastTransferInfo() {
        val intent = Intent("com.callalin_gif.secret_gallery.TRANSFER_INFO").apply {
            putExtra("total_file_size", totalFileSize)
            putExtra("current_transferred", currentTransferred)
            putExtra("transfer_speed", transferSpeed)
            putExtra("estimated_time", estimatedTime)
            putExtra("current_file", currentFileName)
            putExtra("single_progress", singleProgress)
        }
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    private fun createWakeLock() {
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // Without reference counting, the single release in onDestroy frees the lock however many
        // times onStartCommand acquired it.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FileSendForegroundService::WakeLock")
            .apply {
                setReferenceCounted(false)
            }
    }

    private fun startTransfer() {
        AppUtils.log(TAG, "start transfer file")
        isTransferring = true
        // Unfiltered row count. Skipped files lower it, and the paging loop uses it in its end
        // check.
        var totalFileNum = HiddenFileDao.getInstance().countAll(contentResolver)
        if (totalFileNum == 0) {
            AppUtils.sendBroadcastWithExtras(applicationContext,"com.callalin_gif.secret_gallery.COMMON_ERROR",
                TransferProtocol.buildErrorMap("-1018",
                getString(R.string.no_file_to_transfer)
                )
            )
            // Uses stopSelf directly instead of stopService, so no SEND_CANCEL or final
            // notification is produced.
            stopSelf()
            return
        }
        AppUtils.log(TAG, "all File count=$totalFileNum")
        val tracker = TransferTracker
        // 只有在非重试时才重置追踪信息
        if (!isRetry) {
            // Only a fresh transfer clears what was sent before; a retry keeps it so those files
            // can be skipped.
            tracker.resetTracking(applicationContext)
        }
        tracker.initCounters(applicationContext, totalFileNum)

        // 如果是重试，计算已传输文件数量
        val previouslyTransferredCount = if (isRetry) {
            tracker.getTransferredFileCount(applicationContext)
        } else {
            0
        }
        AppUtils.log(TAG, "previouslyTransferredCount=$previouslyTransferredCount")

        // 计算总文件大小
        totalFileSize = computeTotalFileSize()
        AppUtils.log(TAG, "totalFilesSize=$totalFileSize bytes")
        
        // 重置传输信息
        currentTransferred = 0L
        transferSpeed = 0L
        lastUpdateTime = 0L
        estimatedTime = 0L
        
        // 广播初始信息
        broadcastTransferInfo()

        // 如果是重试，更新初始进度通知
        if (previouslyTransferredCount > 0) {
            postProgressNotification(
                previouslyTransferredCount,
                totalFileNum,
                0,
                getString(R.string.resuming_transfer)
            )
            AppUtils.sendBroadcastWithExtra(applicationContext,"com.callalin_gif.secret_gallery.SEND_PROGRESS","progress","$previouslyTransferredCount/$totalFileNum")
        }
        taskCount = 0
        val offset = previouslyTransferredCount
        // The paging loop runs on the executor's only thread. Every FileSendTask it queues waits
        // behind it, so sending starts only after the loop returns.
        executor.execute{
            var fileList: List<HiddenFileInfo> = loadFilePage(pageIndex,pageSize)
            AppUtils.log(TAG, "file list transfer=${fileList.size}")
            var lastSendTime = System.currentTimeMillis()
            while(isTransferring){
                AppUtils.log(TAG, "start running ")
                fileList.forEachIndexed hid@{ index, hiddenFileInfo ->
                    if (!isTransferring) return@hid
                    AppUtils.log(TAG, "hidden info = $hiddenFileInfo")
                    AppUtils.log(TAG, "directoryInfo = ${hiddenFileInfo.destdir_id}")
                    val directoryInfo = DirectoryRepository2.getInstance().queryDirectoryById(
                        contentResolver,
                        hiddenFileInfo.destdir_id
                    )
                    AppUtils.log(TAG, "directoryInfo = $directoryInfo")
                    // A file whose directory is gone lowers the total for later TransferInfos and
                    // the tracker. taskCount isn't raised, so indices stay contiguous.
                    if (directoryInfo == null) {
                        // 目录不存在，更新总数并继续
                        totalFileNum--
                        tracker.setTotalCount(totalFileNum)
                        return@hid
                    }
                    // Index is offset + taskCount; with offset 40, the first queued file gets 40
                    // and the next 41.
                    val transferInfo = TransferInfo(totalFileNum,hiddenFileInfo,directoryInfo,0L,offset + taskCount)
                    AppUtils.log(TAG, "offset = ${offset + taskCount}")
                    val finalInfo = if (!hiddenFileInfo.path.isNullOrEmpty()) {
                        transferInfo.copy(fileSize = File(hiddenFileInfo.path!!).length())
                    } else {
                        transferInfo.copy(fileSize = hiddenFileInfo.fileSize)
                    }
                    val thisTime = System.currentTimeMillis()
                    // Sends PREPARING_FILE at most once every 200 ms while pages are being queued.
                    if(thisTime - lastSendTime > 200){
                        AppUtils.sendLocalBroadcastAction(applicationContext, "com.callalin_gif.secret_gallery.PREPARING_FILE")
                        lastSendTime = thisTime
                    }
                    AppUtils.log(TAG, "add task to service  fileId ${fileList[index].fileId}")
                    val task = FileSendTask(port,ipAddress,applicationContext,finalInfo)
                    try {
                        executor.execute(task)
                    } catch (e: RejectedExecutionException) {
                        return@hid
                    }
                    taskCount++
                }
                // Stops paging once a stop has been requested during the page just processed.
                if(!isTransferring){
                    AppUtils.log(TAG, "all files added to task")
                    return@execute
                }
                pageIndex++
                fileList = loadFilePage(pageIndex,pageSize)
                // For example, with 250 files and page size 100, page 4 comes back empty and 400 >
                // 250 ends the loop. An empty page 2 on retry gives 200, which isn't greater than
                // 250, so paging goes on.
                if(fileList.isEmpty() && (pageIndex * pageSize) > totalFileNum){
                    return@execute
                }
                try {
                    // An interrupt here, such as the one shutdownNow sends, also ends the loop.
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    return@execute
                }
            }
        }
    }

    private fun unregisterProgressReceiver() {
        // Errors from unregistering are logged and swallowed, so onDestroy keeps going.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            AppUtils.log(
                TAG, "Error unregistering broadcast receiver: ${e.message}",
            )
        }
    }

    private fun unregisterStopReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stopServiceReceiver)
        } catch (e: Exception) {
            AppUtils.log(TAG, "Error unregistering receiver: ${e.message}")
        }
    }

    /**
     * The bar shows progress within the current file out of 100, while the text shows the file
     * count. For example, "photo.jpg (9/10)" at 45 percent.
     */
    private fun postProgressNotification(
        current: Int,
        total: Int,
        fileProgress: Int,
        fileName: String,
    ) {
        val text = "$fileName ($current/$total)"
        notificationBuilder
            .setContentTitle(getString(R.string.transferring_files))
            .setContentText(text)
            .setProgress(100, fileProgress, false)
            .build()
            .apply { notificationManager.notify(1001, this) }
        // When the count reaches the total, the progress notification is replaced at once with a
        // completion notification that is no longer ongoing.
        if (current >= total) {
            notificationBuilder
                .setContentText(getString(R.string.transfer_complete))
                .setContentTitle(getString(R.string.transfer_complete))
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true)
                .build()
                .apply {
                    notificationManager.notify(1001, this)
                }
        }
    }

    /**
     * Reached from the stop receiver, the cancel command's delayed handler, SEND_SUCCESS and a
     * stop start intent. Clearing the flags first makes the receiver ignore this method's own
     * SEND_SUCCESS or SEND_CANCEL broadcast.
     */
    private fun stopService() {
        isTransferring = false
        isServiceRunning = false
        if(transferComplete){
            AppUtils.sendLocalBroadcastAction(applicationContext,"com.callalin_gif.secret_gallery.SEND_SUCCESS")
        }else{
            AppUtils.sendLocalBroadcastAction(applicationContext,"com.callalin_gif.secret_gallery.SEND_CANCEL")
        }
        AppUtils.log(TAG, "stopService: Setting isServiceRunning to false")
        notificationBuilder
            .setContentTitle(if(transferComplete) getString(R.string.transfer_complete) else getString(R.string.transfer_canceled))
            .setContentText(if(transferComplete) getString(R.string.transfer_complete) else getString(R.string.transfer_canceled))
            .setProgress(0, 0, false)
            .setOngoing(false)
            .setAutoCancel(true)
            .clearActions()
            .build()
            .apply { notificationManager.notify(1001, this) }
        // stopSelf leads to onDestroy, which ends the executor, receivers and cancel thread.
        stopSelf()
    }

    override fun onCreate() {
        super.onCreate()
        isServiceRunning = true
        AppUtils.log(TAG, "onCreate: Setting isServiceRunning to true")
        // Must be set before createNotificationChannel and before the receivers are registered,
        // because all of them use it.
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel()
        createWakeLock()
        // Built before the receivers are registered, since every receiver branch updates this
        // builder.
        createNotificationBuilder()
        registerStopReceiver()
        registerProgressReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also stops the paging loop if the service ends without stopService, for example through
        // stopSelf or the system.
        isTransferring = false
        isServiceRunning = false
        AppUtils.log(TAG, "onDestroy: Setting isServiceRunning to false")
        wakeLock?.release()
        // shutdownNow() stops new tasks from being accepted, drops tasks still queued and
        // interrupts the running one. The paging loop sees isTransferring false and stops queuing
        // more.
        executor.shutdownNow()
        // Receivers are removed after the executor shuts down, so no broadcast handler runs on a
        // destroyed service.
        unregisterStopReceiver()
        unregisterProgressReceiver()
        stopCancelThread()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        AppUtils.log(TAG, "onStartCommand")
        isServiceRunning = true
        AppUtils.log(TAG, "onStartCommand: Setting isServiceRunning to true")

        // Handle stop service intent action directly from notification
        if (intent?.action == "com.callalin.service.ACTION_STOP_SERVICE") {
            AppUtils.log(TAG, "Received stop service action directly from notification")
            stopService()
            return START_NOT_STICKY
        }

        intent?.let {
            // Without an ip_address extra, the method returns before startForeground and
            // startTransfer.
            ipAddress = it.getStringExtra("ip_address") ?: return START_NOT_STICKY
            port = it.getIntExtra("port", 0)
            isRetry = it.getBooleanExtra("is_retry", false)
            startForeground(1001, notificationBuilder.build())
            // 8 * 60 * 60 * 1000 ms = 28800000 ms, an eight-hour cap on the wake lock.
            wakeLock?.acquire(8 * 60 * 60 * 1000L)
            startTransfer()
        }
        pageIndex = 1
        // Not restarted after being killed, so an interrupted transfer resumes only through a new
        // start with is_retry set.
        return START_NOT_STICKY
    }

    /**
     * The service is only started, never bound; returning null refuses binding.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
