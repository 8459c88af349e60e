/*
 * Runs a background TCP listener that accepts incoming file transfers. Each intent binds a server
 * socket on a free port, counting down from a random start. It broadcasts the bound port, then
 * hands each accepted connection to a SocketReceiveTask on a shared pool. Closing the socket in
 * onDestroy ends the accept loop, and any failure becomes a COMMON_ERROR broadcast.
 */
package com.callalin.service

import android.app.IntentService
import android.content.Intent
import com.zenvaro.terence.sneaker.R
import util.AppUtils
import app.transfer.wire.SocketReceiveTask
import java.io.IOException
import java.net.ConnectException
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class FileReceiveService : IntentService("") {

    /**
     * This is bound inside onHandleIntent, so onDestroy checks isInitialized in case the service
     * stops before any port is bound.
     */
    private lateinit var serverSocket: ServerSocket
    /**
     * At most five connections are received at once, and further accepted sockets wait in the
     * pool's queue.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(5)

    private fun closeServerSocket() {
        if (!serverSocket.isClosed) {
            serverSocket.close()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        if (::serverSocket.isInitialized) {
            try {
                // Closing the socket makes a blocked accept() throw, and the catch below reports
                // this as a COMMON_ERROR with the send_cancel text.
                closeServerSocket()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        AppUtils.log("FileReceiveService", "onDestroy")
    }

    override fun onHandleIntent(intent: Intent?) {
        isRunning = true
        var port = AppUtils.randomInt(17145, 10000)
        AppUtils.log("FileReceiveService", AppUtils.getIpAddress(true))
        var map: HashMap<String, String>
        var error: String
        try {
            // The counters are replaced with fresh zeroes before accepting, so each listening
            // session starts counting from zero.
            SocketReceiveTask.Companion.activeCount = AtomicInteger(0)
            SocketReceiveTask.Companion.finishedCount = AtomicInteger(0)
            var socket: Socket
            var count = 0
            // Try ports downwards until one can be bound
            while (true) {
                try {
                    AppUtils.log("FileReceiveService", "port  =$port")
                    serverSocket = ServerSocket(port)
                    map = HashMap()
                    map["server_port"] = Integer.toString(port)
                    AppUtils.sendBroadcastWithExtras(this@FileReceiveService.applicationContext, "com.callalin_gif.secret_gallery.SOCKET_OPEN", map)
                    break
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A failed bind throws IOException, so the next try uses the port one below,
                    // and this repeats until a bind succeeds.
                    port--
                }
            }
            while (isRunning) {
                socket = serverSocket.accept()
                count++
                if (count == 1) {
                    AppUtils.sendLocalBroadcastAction(this@FileReceiveService.applicationContext, "com.callalin_gif.secret_gallery.SOCKET_CONNECTED")
                }
                executor.execute(SocketReceiveTask(applicationContext, socket))
            }
            closeServerSocket()
        } catch (e: Exception) {
            e.printStackTrace()
            map = HashMap()
            map["error_code"] = "-1015"
            map["error_msg"] = e.message.toString()
            // Connection, timeout and unknown-host failures map to the wifi-lost text, and
            // anything else maps to send_cancel, including the close from onDestroy.
            error = if (e is ConnectException) {
                applicationContext.getString(R.string.wifi_is_lost)
            } else if (e is SocketTimeoutException) {
                applicationContext.getString(R.string.wifi_is_lost)
            } else if (e is UnknownHostException) {
                applicationContext.getString(R.string.wifi_is_lost)
            } else {
                applicationContext.getString(R.string.send_cancel)
            }
            map["error_msg"] = error
            AppUtils.sendBroadcastWithExtras(this@FileReceiveService.applicationContext, "com.callalin_gif.secret_gallery.COMMON_ERROR", map)
        }
    }

    companion object {
        /**
         * This is volatile because onDestroy clears it on the main thread while the worker thread
         * polls it.
         */
        @Volatile
        var isRunning: Boolean = false
    }
}
