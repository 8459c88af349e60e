/*
 * Runs one record's transfer on a socket of its own and reports the result through broadcasts and
 * counters that every task of the run shares. run checks that a send service is still up, connects
 * with a read timeout, handshakes, sends the header and, when the record has a path, the file
 * through sendData, then waits for the acknowledgement. A success marks the record and bumps
 * succeededCount. Any exception bumps failedCount and broadcasts an error chosen by the
 * exception's type. totalCount must hold the run's size before tasks run, or the final success
 * check can fire early.
 */
package app.transfer.wire

import android.content.Context
import android.text.TextUtils
import app.util.GsonHelper
import app.util.TransferTracker
import com.callalin.info.TransferInfo
import com.callalin.service.FileSendForegroundService
import com.callalin.service.FileSendService
import com.zenvaro.terence.sneaker.R
import util.AppUtils
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.ConnectException
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sends one hidden file and its records to the receiving device over a connection of its own:
 * sync, header (the TransferInfo as JSON), data packets, complete, then the receiver's
 * "ACK:<fileId>". A record without a local path is acknowledged right after its header.
 */
class FileSendTask(
    private val port: Int,
    private val ipAddress: String,
    context: Context,
    private val transferInfo: TransferInfo
) : Runnable, TransferProtocol {

    private val context: Context = context.applicationContext

    override fun run() {
        // When neither send service runs, the task returns without touching any counter, so the
        // sum never reaches totalCount through it.
        if (!FileSendForegroundService.isServiceRunning() && !FileSendService.isRunning) {
            AppUtils.log(TAG, "service stopped, skip ${transferInfo.hiddenInfo.fileId}")
            return
        }
        val info = transferInfo.hiddenInfo
        try {
            // soTimeout bounds each read, so a receiver that stays silent makes readPacket throw
            // SocketTimeoutException, which is reported as wifi_is_lost; use closes the socket on
            // both paths.
            Socket(ipAddress, port).apply { soTimeout = TIMEOUT_MS }.use { socket ->
                val output = DataOutputStream(socket.getOutputStream())
                val input = DataInputStream(socket.getInputStream())
                // Only the first task to connect in a run flips the flag and broadcasts
                // SOCKET_CONNECTED.
                if (connected.compareAndSet(false, true)) {
                    AppUtils.sendLocalBroadcastAction(context, "com.callalin_gif.secret_gallery.SOCKET_CONNECTED")
                }
                CancelProtocol.writeSync(output)
                val syncReply = CancelProtocol.readPacket(input)
                // A reply of any other type carries the receiver's reason as text; as an
                // IOException it is reported as send_cancel.
                if (syncReply.type != 5.toByte()) throw IOException(CancelProtocol.readString(syncReply))
                CancelProtocol.writePacket(output, 1.toByte(), GsonHelper.toJson(transferInfo))
                if (!TextUtils.isEmpty(info.path)) {
                    sendData(output, File(info.path), info.fileName ?: "")
                    CancelProtocol.writePacket(output, 3.toByte(), "COMPLETE")
                }
                val reply = CancelProtocol.readPacket(input)
                // The reply must be type 5 and name this exact record: for fileId 42 only "ACK:42"
                // passes.
                if (reply.type != 5.toByte() || CancelProtocol.readString(reply) != "ACK:" + info.fileId) {
                    throw IOException(CancelProtocol.readString(reply))
                }
            }
            // Reached only after the acknowledgement matched and the socket closed, so a record
            // with a missing or wrong reply is never marked.
            TransferTracker.markTransferred(context, info.fileId)
            // With totalCount 40 and this the third success, the progress extra reads "3/40".
            val done = succeededCount.incrementAndGet()
            AppUtils.sendBroadcastWithExtras(
                context, "com.callalin_gif.secret_gallery.SEND_PROGRESS",
                mapOf("progress" to "$done/${totalCount.get()}", "file_name" to (info.fileName ?: ""))
            )
        } catch (e: Exception) {
            AppUtils.log(TAG, "send ${info.fileId} failed: ${e.message}")
            failedCount.incrementAndGet()
            // Connect, timeout and unknown-host failures read as lost Wi-Fi; every other
            // exception, including a rejected sync or acknowledgement, reads as cancelled.
            val message = when (e) {
                is ConnectException, is SocketTimeoutException, is UnknownHostException ->
                    context.getString(R.string.wifi_is_lost)
                else -> context.getString(R.string.send_cancel)
            }
            AppUtils.sendBroadcastWithExtras(
                context, "com.callalin_gif.secret_gallery.COMMON_ERROR",
                TransferProtocol.buildErrorMap("-1015", message)
            )
        }
        // Checked after success and failure alike. It fires only once every task has reported and
        // none failed, so a single failure in the run suppresses SEND_SUCCESS.
        if (succeededCount.get() + failedCount.get() >= totalCount.get() && failedCount.get() == 0) {
            AppUtils.sendLocalBroadcastAction(context, "com.callalin_gif.secret_gallery.SEND_SUCCESS")
        }
    }

    /**
     * Streams the file in buffers of TransferProtocol.COPY bytes, each sent as a type 2 packet
     * holding only the bytes read. Progress goes out only when the whole percent changes: with
     * 70000 bytes, 35000 sent gives 50. An empty file sends neither data nor progress.
     */
    private fun sendData(output: DataOutputStream, file: File, fileName: String) {
        val total = file.length()
        val buffer = ByteArray(TransferProtocol.COPY)
        var sent = 0L
        var lastBytes = 0L
        var lastPercent = -1
        FileInputStream(file).use { fis ->
            while (true) {
                val read = fis.read(buffer)
                if (read < 0) break
                CancelProtocol.writePacket(output, 2.toByte(), buffer, read)
                sent += read
                TransferTracker.getTotalBytes().addAndGet(read.toLong())
                val percent = if (total > 0) (sent * 100 / total).toInt() else 100
                if (percent != lastPercent) {
                    lastPercent = percent
                    AppUtils.sendBroadcastWithExtras(
                        context, "com.callalin_gif.secret_gallery.SINGLE_SEND_PROGRESS",
                        mapOf(
                            "progress" to "$percent%", "file_name" to fileName,
                            "bytes_transferred" to sent.toString(), "last_bytes" to lastBytes.toString()
                        )
                    )
                    // last_bytes holds the count at the previous broadcast, so a listener can take
                    // bytes_transferred minus last_bytes as the bytes since then.
                    lastBytes = sent
                }
            }
        }
    }

    companion object {
        private const val TAG = "FileSendTask"

        /**
         * A lost Wi-Fi fails a reply read after this long, as wifi_is_lost; the service's cancel
         * connection waits as long.
         */
        internal const val TIMEOUT_MS = 15_000

        /** Whether this run has connected yet; TransferTracker.initCounters clears it. */
        internal val connected = AtomicBoolean(false)

        @Volatile
        var succeededCount: AtomicInteger = AtomicInteger(0)

        @Volatile
        var failedCount: AtomicInteger = AtomicInteger(0)

        @Volatile
        var totalCount: AtomicInteger = AtomicInteger(0)
    }
}
