/*
 * Runs a foreground service that opens a TCP server socket, announces its port by broadcast, and
 * hands each accepted connection to a ReceiveFileThread on a three-thread pool. Progress, success,
 * cancel and error events come back as local broadcasts. progressReceiver turns them into updates
 * of one notification (id 2001), and on success or a cancel command it calls stopService. onCreate
 * must run first, because it builds the channel, the wake lock, the notification builder and both
 * receivers that onStartCommand and the receivers rely on. isReceiving gates both the receiver and
 * the accept loop; stopService and onDestroy clear it and close the socket, which ends the server
 * loop.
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
import util.AppUtils
import app.util.ErrorLogHandler
import app.transfer.wire.ReceiveFileThread
import com.zenvaro.terence.sneaker.R
import com.callalin.activities.migrate.NewDeviceActivity
import com.tencent.bugly.crashreport.CrashReport
import java.io.IOException
import java.net.ConnectException
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * State lives in the service instance. Receivers change it on the main thread, and runServer
 * touches it from a pool thread.
 */
class FileReceiveForegroundService: Service() {
    private var serverThread: Thread? = null
    private var serverSocket: ServerSocket? = null
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Set true in onStartCommand. While it is false, progressReceiver drops every event and the
     * accept loop exits after its next failed accept.
     */
    private var isReceiving = false
    private lateinit var notificationManager: NotificationManager
    private lateinit var notificationBuilder: NotificationCompat.Builder

    /**
     * Read only when a server-socket failure is reported. It is filled from the start intent's
     * ip_address extra after the server task is already submitted, so an early failure may report
     * an empty value.
     */
    private var ipAddress: String = ""
    /**
     * The last count and percentage are kept so that each kind of progress broadcast can redraw
     * the notification with the other kind's latest value.
     */
    private var currentCount: Int = 0
    private var totalCount: Int = 0
    private var progressPercent: Int = 0
    private var progressText: String = ""
    /**
     * Decides whether stopService announces success or cancel, and which wording the final
     * notification shows.
     */
    private var transferSucceeded = false

    /**
     * runServer holds one of the three threads for its whole accept loop. At most two
     * ReceiveFileThread tasks run at once, and later connections wait in the queue.
     */
    private val connectionExecutor: ExecutorService = Executors.newFixedThreadPool(3)

    companion object {
        // Volatile because callers outside the service read it. It is true from onCreate or
        // onStartCommand until stopService or onDestroy.
        @Volatile private var isServiceRunning = false

        fun isServiceRunning(): Boolean {
            return isServiceRunning
        }

        fun startService(context: Context) {
            val intent = Intent(context, FileReceiveForegroundService::class.java)
            // From O onward, startForegroundService obliges the service to call startForeground
            // soon after starting. onStartCommand does that before launching the server.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    private val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Events that arrive before onStartCommand or after stopService are ignored.
            if (!isReceiving) return
            intent?.action?.let {
                AppUtils.log("FileReceiveForegroundService", "Received broadcast action: $it")
                when (it) {
                    "com.callalin_gif.secret_gallery.SINGLE_RECEIVE_PROGRESS" -> {
                        val progress = intent.getStringExtra("progress")
                        // "42%" becomes 42. A missing or non-numeric value gives 0.
                        progressPercent = progress
                            ?.replace("%", "")
                            ?.toIntOrNull() ?: 0
                        updateNotification(currentCount, totalCount, progressPercent, progressText)
                    }
                    "com.callalin_gif.secret_gallery.RECEIVE_PROGRESS" -> {
                        val progress = intent.getStringExtra("progress")
                        // Only "current/total" with exactly one slash is used. "3/5" gives 3 and
                        // 5. "3/x" gives total 1, which updateNotification then shows as complete.
                        // "3" or "1/2/3" is ignored.
                        progress?.split("/")?.takeIf { it.size == 2 }?.let { (current, total) ->
                            currentCount = current.toIntOrNull() ?: 0
                            totalCount = total.toIntOrNull() ?: 1
                            AppUtils.log("FileReceiveForegroundService", "progress=$progress current=$currentCount total=$totalCount")
                            // Passes empty text, so the content reads just "3/5".
                            updateNotification(currentCount, totalCount, progressPercent, "")
                        }
                    }
                    "com.callalin_gif.secret_gallery.RECEIVE_SUCCESS" -> {
                        notificationBuilder
                            .setContentTitle(getString(R.string.transfer_complete))
                            .setContentText(getString(R.string.transfer_complete))
                            .setProgress(0, 0, false)
                            .setOngoing(false)
                            .setAutoCancel(true)
                        notificationManager.notify(2001, notificationBuilder.build())
                        // Set before stopService so that it broadcasts RECEIVE_SUCCESS and keeps
                        // the completed wording instead of the canceled one.
                        transferSucceeded = true
                        stopService()
                    }
                    "com.callalin_gif.secret_gallery.SOCKET_CONNECTED" -> {
                        notificationBuilder.setContentText(getString(R.string.connect_success))
                        notificationManager.notify(2001, notificationBuilder.build())
                    }
                    "com.callalin_gif.secret_gallery.COMMON_ERROR" -> {
                        // This branch does not call stopService: the server keeps running and only
                        // the notification becomes dismissible. The message falls back to the
                        // transfer_failed string when there is no error_msg extra.
                        val errorMsg = intent.getStringExtra("error_msg") ?: getString(R.string.transfer_failed)
                        notificationBuilder
                            .setContentTitle(getString(R.string.transfer_failed))
                            .setContentText(errorMsg)
                            .setProgress(0, 0, false)
                            .setOngoing(false)
                            .setAutoCancel(true)
                        notificationManager.notify(2001, notificationBuilder.build())
                    }
                    "com.callalin.RECEIVE_CANCEL_COMMAND_ACTION" -> {
                        // A zero-delay post runs stopService on the main thread after this
                        // onReceive has returned, not during the broadcast dispatch.
                        Handler(Looper.getMainLooper()).postDelayed({
                            stopService()
                        }, 0L)
                    }
                    "com.callalin_gif.secret_gallery.RECEIVE_CANCEL" -> {
                        notificationBuilder
                            .setContentTitle(getString(R.string.receive_file_canceled))
                            .setContentText(getString(R.string.receive_file_canceled))
                            .setProgress(0, 0, false)
                            .setOngoing(false)
                            .setAutoCancel(true)
                        notificationManager.notify(2001, notificationBuilder.build())
                    }
                    "com.callalin_gif.secret_gallery.SPACE_NOT_ENOUGH" -> {
                        // Like COMMON_ERROR, this only marks the notification failed and
                        // dismissible; it leaves the service running.
                        notificationBuilder
                            .setContentTitle(getString(R.string.transfer_failed))
                            .setContentText(getString(R.string.space_not_enough))
                            .setProgress(0, 0, false)
                            .setOngoing(false)
                            .setAutoCancel(true)
                        notificationManager.notify(2001, notificationBuilder.build())
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Lets other components end the service with a local ACTION_STOP_SERVICE broadcast. Unlike
     * progressReceiver, it acts whatever the value of isReceiving.
     */
    private val stopServiceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.callalin.service.ACTION_STOP_SERVICE") {
                stopService()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        isServiceRunning = true
        AppUtils.log("FileReceiveForegroundService", "onCreate: Setting isServiceRunning to true")
        // Order matters here. The manager must exist before the channel is created, and the
        // builder must exist before either receiver can fire and touch notificationBuilder.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel()
        acquireWakeLock()
        initNotificationBuilder()
        registerStopReceiver()
        registerProgressReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        isReceiving = false
        isServiceRunning = false
        AppUtils.log("FileReceiveForegroundService", "onDestroy: Setting isServiceRunning to false")
        wakeLock?.release()
        // shutdown refuses new tasks but does not stop running ones. The accept loop ends only
        // when the socket is closed below.
        connectionExecutor.shutdown()
        unregisterStopReceiver()
        unregisterProgressReceiver()
        stopServerThread()
        // After stopService this closes the socket a second time. closeServerSocket skips a socket
        // that is already closed.
        closeServerSocket()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppUtils.log("FileReceiveForegroundService", "onStartCommand")
        isServiceRunning = true
        // A start intent carrying the stop action ends the service at once, without entering the
        // foreground or opening a socket.
        if (intent?.action == "com.callalin.service.ACTION_STOP_SERVICE") {
            AppUtils.log("FileReceiveForegroundService", "Received stop service action directly from notification")
            stopService()
            return START_NOT_STICKY
        }
        // Shows the notification built in onCreate: "waiting for connection" with an indeterminate
        // bar.
        startForeground(2001, notificationBuilder.build())
        // 8 * 60 * 60 * 1000 = 28,800,000 ms, so the lock frees itself after eight hours. It is
        // not reference counted, so repeated starts do not stack, and the single release in
        // onDestroy frees it.
        wakeLock?.acquire(8 * 60 * 60 * 1000L)
        isReceiving = true
        // Each start command submits another runServer task, and that task stores its socket in
        // serverSocket.
        startServerThread()
        if (intent != null) {
            ipAddress = intent.getStringExtra("ip_address") ?: ""
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun updateNotification(
        progress: Int,
        max: Int,
        progressPercent: Int,
        text: String
    ) {
        // Example: progress 3, max 5, percent 40 and empty text give content "3/5" with the bar at
        // 40 of 100.
        notificationBuilder
            .setContentTitle(getString(R.string.receiving_files))
            .setContentText(if (text.isNotEmpty()) "$text ($progress/$max)" else "$progress/$max")
            .setProgress(100, progressPercent, false)
        notificationManager.notify(2001, notificationBuilder.build())
        // True when max is at least 1 and progress has reached max. "5/5" switches to complete,
        // "4/5" stays in progress, and "0/0" never completes because max is 0.
        if (max in 1..progress) {
            notificationBuilder
                .setContentTitle(getString(R.string.transfer_complete))
                .setContentText(getString(R.string.transfer_complete))
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true)
            notificationManager.notify(2001, notificationBuilder.build())
        }
    }

    private fun stopServerThread() {
        serverThread?.interrupt()
        serverThread = null
    }

    private fun closeServerSocket() {
        try {
            // The null and closed checks make repeated calls from stopService, runServer's finally
            // and onDestroy harmless. Exceptions are only logged so teardown carries on.
            if (serverSocket != null && !serverSocket!!.isClosed) {
                serverSocket!!.close()
            }
        } catch (e: Exception) {
            AppUtils.log("FileReceiveForegroundService", "Error closing server socket: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun createNotificationChannel() {
        // Channels exist only from O onward. The id must match the one passed to
        // NotificationCompat.Builder. Low importance with no sound or vibration keeps frequent
        // progress updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "file_receive_channel",
                "File Receive",
                NotificationManager.IMPORTANCE_LOW
            )
            channel.setSound(null, null)
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun initNotificationBuilder() {
        // The cancel button opens NewDeviceActivity with ACTION_STOP_SERVICE rather than
        // addressing the service. CLEAR_TOP with SINGLE_TOP lets an existing instance at the top
        // receive it through onNewIntent.
        val stopIntent = Intent(this, NewDeviceActivity::class.java).apply {
            action = "com.callalin.service.ACTION_STOP_SERVICE"
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val stopPendingIntent = PendingIntent.getActivity(
            this,
            0,
            stopIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        var contentPendingIntent: PendingIntent? = null
        try {
            val contentIntent = Intent(this, NewDeviceActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            // Both PendingIntents use request code 0 and the same activity, but their actions
            // differ, so they stay separate. Without the stop intent's action they would match,
            // and FLAG_UPDATE_CURRENT would make them one.
            contentPendingIntent = PendingIntent.getActivity(
                this,
                0,
                contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } catch (e: Exception) {
            AppUtils.log("FileReceiveForegroundService", "Error creating activity pending intent: ${e.message}")
            CrashReport.postCatchedException(e)
            // Falls back to the app's launch intent. If that is null too, the notification simply
            // has no content intent.
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            contentPendingIntent = launchIntent?.let {
                PendingIntent.getActivity(
                    this,
                    0,
                    it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        // Ongoing with an indeterminate bar until the first progress update sets a real
        // percentage.
        notificationBuilder = NotificationCompat.Builder(this, "file_receive_channel")
            .setSmallIcon(R.drawable.ic_transfer)
            .setContentTitle(getString(R.string.receiving_files))
            .setContentText(getString(R.string.waiting_for_connection))
            .setProgress(100, 0, true)
            .setOngoing(true)
            .setSound(null)
            .setVibrate(null)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setAutoCancel(false)
            .addAction(
                android.R.drawable.ic_menu_close_clear_cancel,
                getString(R.string.cancel),
                stopPendingIntent
            )
        contentPendingIntent?.let {
            notificationBuilder.setContentIntent(it)
        }
    }

    private fun stopService() {
        // isReceiving is cleared first. If the RECEIVE_SUCCESS broadcast below reaches
        // progressReceiver, which listens for it, the receiver returns early instead of calling
        // stopService again.
        isReceiving = false
        isServiceRunning = false
        AppUtils.log("FileReceiveForegroundService", "stopService: Setting isServiceRunning to false")
        if (transferSucceeded) {
            AppUtils.sendLocalBroadcastAction(applicationContext, "com.callalin_gif.secret_gallery.RECEIVE_SUCCESS")
        } else {
            AppUtils.sendLocalBroadcastAction(applicationContext, "com.callalin_gif.secret_gallery.RECEIVE_CANCEL")
        }
        // clearActions removes the cancel button, so the finished notification offers only
        // dismissal.
        notificationBuilder
            .setContentTitle(getString(if (transferSucceeded) R.string.transfer_complete else R.string.transfer_canceled))
            .setContentText(getString(if (transferSucceeded) R.string.transfer_complete else R.string.transfer_canceled))
            .setProgress(0, 0, false)
            .setOngoing(false)
            .setAutoCancel(true)
            .clearActions()
        notificationManager.notify(2001, notificationBuilder.build())
        // Closing the socket makes a blocked accept throw. runServer then sees isReceiving false
        // and leaves its loop.
        closeServerSocket()
        stopSelf()
    }

    private fun registerProgressReceiver() {
        val filter = IntentFilter().apply {
            addAction("com.callalin_gif.secret_gallery.RECEIVE_SUCCESS")
            addAction("com.callalin_gif.secret_gallery.RECEIVE_PROGRESS")
            addAction("com.callalin_gif.secret_gallery.SINGLE_RECEIVE_PROGRESS")
            addAction("com.callalin_gif.secret_gallery.SOCKET_CONNECTED")
            addAction("com.callalin_gif.secret_gallery.COMMON_ERROR")
            addAction("com.callalin_gif.secret_gallery.SEND_CANCEL")
            addAction("com.callalin_gif.secret_gallery.SPACE_NOT_ENOUGH")
            addAction("com.callalin.RECEIVE_CANCEL_COMMAND_ACTION")
        }
        // Registered with LocalBroadcastManager, so only broadcasts sent in-process through that
        // manager arrive here.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(progressReceiver, filter)
    }

    private fun registerStopReceiver() {
        val filter = IntentFilter("com.callalin.service.ACTION_STOP_SERVICE")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(stopServiceReceiver, filter)
    }

    private fun acquireWakeLock() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "FileReceiveForegroundService::WakeLock"
        ).apply {
            setReferenceCounted(false)
        }
    }

    private fun startServerThread() {
        connectionExecutor.execute {
            runServer()
        }
    }

    private fun runServer() {
        try {
            // Start from a random port and walk downwards until one can be bound
            var port = AppUtils.randomInt(17145, 10000)
            while (true) {
                try {
                    AppUtils.log("FileReceiveForegroundService", "Trying port=$port")
                    // Binding fails with an IOException when the port is taken, and the port is
                    // then lowered by one, for example from 15000 to 14999. Any other exception
                    // from the constructor escapes to the outer catch.
                    serverSocket = ServerSocket(port)
                    AppUtils.log("FileReceiveForegroundService", "server socket created")
                    val params = HashMap<String, String>().apply {
                        put("server_port", port.toString())
                    }
                    // Announces the bound port in the server_port extra; the loop ends only after
                    // a successful bind.
                    AppUtils.sendBroadcastWithExtras(
                        applicationContext,
                        "com.callalin_gif.secret_gallery.SOCKET_OPEN",
                        params
                    )
                    break
                } catch (e: IOException) {
                    AppUtils.log("FileReceiveForegroundService", "Port $port not available, trying next")
                    port--
                }
            }
            var connectionCount = 0
            while (isReceiving) {
                try {
                    AppUtils.log("FileReceiveForegroundService", "Waiting for client connection...")
                    val clientSocket = serverSocket!!.accept()
                    // Only the first connection sends SOCKET_CONNECTED and changes the
                    // notification text; later connections just start more receive tasks.
                    connectionCount++
                    if (connectionCount == 1) {
                        AppUtils.sendLocalBroadcastAction(
                            applicationContext,
                            "com.callalin_gif.secret_gallery.SOCKET_CONNECTED"
                        )
                        notificationBuilder.setContentText(getString(R.string.connect_success))
                        notificationManager.notify(2001, notificationBuilder.build())
                    }
                    // This loop keeps no reference to clientSocket after handing it to the task on
                    // the same pool.
                    val task = ReceiveFileThread(
                        applicationContext, clientSocket
                    )
                    connectionExecutor.execute(task)
                } catch (e: Exception) {
                    // During shutdown the closed socket makes accept throw; with isReceiving false
                    // that counts as a normal exit. Otherwise the error is logged and reported,
                    // and the loop waits for the next connection.
                    if (!isReceiving) break
                    AppUtils.log("FileReceiveForegroundService", "Error accepting connection: ${e.message}")
                    CrashReport.postCatchedException(e)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.log("FileReceiveForegroundService", "Server socket error: ${e.message}")
            // Reached by failures the inner handlers do not catch, such as a non-IO exception
            // while binding. It reports with ipAddress, broadcasts COMMON_ERROR, and marks the
            // notification failed.
            ErrorLogHandler.captureException(
                applicationContext,
                e,
                "RECEIVE_SERVICE_SOCKET",
                mapOf(
                    "IPAddress" to ipAddress
                ),
                false
            )
            val params = HashMap<String, String>().apply {
                put("error_code", "-1015")
            }
            // The three network exception types map to wifi_is_lost; anything else maps to
            // send_cancel.
            val errorMsg = when (e) {
                is UnknownHostException -> getString(R.string.wifi_is_lost)
                is ConnectException -> getString(R.string.wifi_is_lost)
                is SocketTimeoutException -> getString(R.string.wifi_is_lost)
                else -> getString(R.string.send_cancel)
            }
            params.put("error_msg", errorMsg)
            params.put("HAS_ERROR_LOG", "true")
            AppUtils.sendBroadcastWithExtras(
                applicationContext,
                "com.callalin_gif.secret_gallery.COMMON_ERROR",
                params
            )
            notificationBuilder
                .setContentTitle(getString(R.string.transfer_failed))
                .setContentText(errorMsg)
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true)
            notificationManager.notify(2001, notificationBuilder.build())
        } finally {
            // Closes whichever socket was bound, whether the loop ended normally or by error.
            closeServerSocket()
        }
    }

    private fun unregisterProgressReceiver() {
        try {
            // Failures are only logged, so onDestroy continues with the remaining cleanup steps.
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(progressReceiver)
        } catch (e: Exception) {
            AppUtils.log("FileReceiveForegroundService", "Error unregistering broadcast receiver: ${e.message}")
        }
    }

    private fun unregisterStopReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stopServiceReceiver)
        } catch (e: Exception) {
            AppUtils.log("FileReceiveForegroundService", "Error unregistering receiver: ${e.message}")
        }
    }
}
