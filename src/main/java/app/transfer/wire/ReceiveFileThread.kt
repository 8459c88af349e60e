/*
 * Receives files over one accepted socket on its own thread by reading typed packets in a loop and
 * reacting to each type. run opens the streams only while the foreground receive service reports
 * running, then hands control to receivePackets. There, a header packet either records a cloud
 * file entry at once or opens a new local file that later data packets append to. A completion
 * packet closes that file, saves its metadata through saveFileInfo and acknowledges the file id.
 * The progress counters live in the companion object, so every instance shares them, and
 * sendProgress compares their sum with the sender's total.
 */
package app.transfer.wire

import android.content.Context
import android.text.TextUtils
import app.directory.DirectoryRepository2
import app.directory.HiddenFileDao
import app.storage.StorageManager
import util.AppUtils
import app.util.ErrorLogHandler
import app.util.GsonHelper
import com.zenvaro.terence.sneaker.R
import com.callalin.info.TransferInfo
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo
import com.callalin.service.FileReceiveForegroundService
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.Socket
import java.util.concurrent.atomic.AtomicInteger

/**
 * Each instance serves a single connection; the socket and both streams are closed when run ends,
 * so an instance cannot be reused.
 */
class ReceiveFileThread : Thread, TransferProtocol {
  private val context: Context
  private val socket: Socket
  /**
   * Both streams stay null until run opens them, and receivePackets and sendConfirmation
   * dereference them with !!, so they must only be called from inside run.
   */
  private var input: DataInputStream? = null
  private var output: DataOutputStream? = null

  constructor(context: Context, socket: Socket) : super() {
    // Keeps the application context, which lives as long as the process, instead of the caller's
    // context.
    this.context = context.applicationContext
    this.socket = socket
  }

  /**
   * Makes sure the directory row exists and is enabled before saving the file row, and returns
   * only the file row's save result.
   */
  private fun saveFileInfo(
    dirInfo: DirectoryInfo,
    imageInfo: HiddenFileInfo?,
    isLastFile: Boolean
  ): Boolean {
    AppUtils.logDebug(TAG, "hidden info $imageInfo")
    val didId: String = dirInfo.dirId
    // A new directory must be inserted first; if that insert fails, the method returns false and
    // no file row is written.
    if (!DirectoryRepository2.getInstance().directoryExists(context.getContentResolver(), didId)) {
      AppUtils.logDebug(TAG, "insert new directory $dirInfo")
      val isInsert =
        DirectoryRepository2.getInstance()
          .insertOrUpdateDirectory(context.getContentResolver(), dirInfo, true)
      AppUtils.logDebug(TAG, "insert success $isInsert")

      if (!isInsert) return false
    } else {
      AppUtils.logDebug(TAG, "update directory $dirInfo")
      // For an existing directory the update result is not checked, and a directory flagged as
      // deleted is re-enabled so the incoming file shows up in it again.
      DirectoryRepository2.getInstance()
        .insertOrUpdateDirectory(context.getContentResolver(), dirInfo, true)

      val isDeleted: Boolean =
        DirectoryRepository2.getInstance()
          .isDirectoryDeleted(context.getContentResolver(), didId)
      if (isDeleted) {
        AppUtils.logDebug(TAG, "recovery directory $dirInfo")
        DirectoryRepository2.getInstance()
          .enableDirectory(context.getContentResolver(), didId, true)
      }
    }
    val isImageInsert = HiddenFileDao.getInstance().saveFile(context.getContentResolver(), imageInfo, true)
    AppUtils.logDebug(TAG, "insert hidden info result $isImageInsert")
    // The directory cover and count are refreshed only when the file row was actually saved.
    if (isImageInsert) {
      DirectoryRepository2.getInstance()
        .refreshDirectoryCoverAndCount(context.getContentResolver(), didId)
    }
    // Always notify that directories changed
    DirectoryRepository2.getInstance().notifyDirectoriesChanged(context.getContentResolver())
    return isImageInsert
  }

  private fun receivePackets() {
    // These three values persist across loop iterations, so data packets are written into whatever
    // file the most recent header opened.
    var fos: FileOutputStream? = null
    var destFile: File? = null
    var fileInfo: TransferInfo? = null

    while (true) {
      val packet: CancelProtocol.Packet? = CancelProtocol.readPacket(input!!)

      // Packet types: 1 header, 2 data, 3 complete, 4 error, 5 ack, 6 cancel, 7 sync
      if (packet!!.type == 7.toByte()) {
        AppUtils.logDebug(TAG, "ANDROID SERVER: Received sync packet")
        // A valid sync gets a type 5 "SYNC_OK" reply and the loop keeps waiting; an invalid one
        // gets a type 4 error and ends the connection.
        if (CancelProtocol.isValidSync(packet)) {
          AppUtils.logDebug(TAG, "ANDROID SERVER: Sync packet validated successfully")
          CancelProtocol.writePacket(
            output!!,
            5.toByte(),
            "SYNC_OK"
          )
          AppUtils.logDebug(TAG, "ANDROID SERVER: Sync confirmation sent")
        } else {
          AppUtils.logDebug(TAG, "ANDROID SERVER: Invalid sync packet received")
          CancelProtocol.writePacket(
            output!!,
            4.toByte(),
            "Invalid sync packet"
          )
          break
        }
        continue
      }

      if (packet.type == 1.toByte()) {
        val json: String? = CancelProtocol.readString(packet)
        AppUtils.logDebug(TAG, "ANDROID SERVER: Received FILE_HEADER JSON: $json")
        fileInfo = GsonHelper.fromJson(json, TransferInfo::class.java) as TransferInfo
        AppUtils.logDebug(
          TAG, "ANDROID SERVER: Parsed file info - fileName: " +
            fileInfo.hiddenInfo.fileName + ", fileId: " + fileInfo.hiddenInfo.fileId +
            ", path: " + fileInfo.hiddenInfo.path + ", offset: " + fileInfo.offset
        )

        // Reset receiverCount based on offset for proper progress tracking
        receiveCount = AtomicInteger(fileInfo.offset)
        AppUtils.logDebug(
          TAG,
          "ANDROID SERVER: Set receiverCount to offset: " +
            fileInfo.offset + " for resuming transfer"
        )

        // An empty path means no file bytes follow, so the entry is saved, acknowledged, and the
        // connection ends after this one header.
        if (TextUtils.isEmpty(fileInfo.hiddenInfo.path)) {
          // No file data needs to be received since it's a cloud file
          val isSaveSuccess = saveFileInfo(
            fileInfo.directoryInfo, fileInfo.hiddenInfo, receiveCount.get() ==
              fileInfo.allFileCount
          )
          // The count and progress advance only on a successful save, but the acknowledgement
          // below is sent either way.
          if (isSaveSuccess) {
            receiveCount.incrementAndGet()
            sendProgress(fileInfo.allFileCount)
          }
          AppUtils.logDebug(
            TAG,
            "ANDROID SERVER: About to send confirmation for cloud file " +
              fileInfo.hiddenInfo.fileName + " (" + fileInfo.hiddenInfo.fileId +
              ")"
          )
          sendConfirmation(fileInfo.hiddenInfo.fileId)
          AppUtils.logDebug(
            TAG,
            "ANDROID SERVER: Cloud file confirmation sent, total completed: " +
              receiveCount.get() + "/" + fileInfo.allFileCount
          )
          // Gracefully close connection after cloud file confirmation
          sleep(100)
          AppUtils.logDebug(
            TAG, "ANDROID SERVER: Gracefully closing connection " +
              "after cloud file confirmation"
          )
          break
        }
        val fullDirPath: String =
          StorageManager.getImagePath() + File.separator
        val targetDir = File(fullDirPath)
        // If the image directory is missing and cannot be created, error -1021 is broadcast
        // locally and the sender gets a type 4 packet.
        if (!targetDir.exists() && !targetDir.mkdirs()) {
          val message: String =
            this.context.getString(R.string.target_file_missing)
          AppUtils.sendBroadcastWithExtras(
            this.context, "com.callalin_gif.secret_gallery.COMMON_ERROR",
            TransferProtocol.buildErrorMap(
              "-1021", message
            )
          )
          CancelProtocol.writePacket(
            output!!,
            4.toByte(),
            "Failed to create destination directory"
          )
          break
        }
        val fileName: String? =
          AppUtils.getFileName(fileInfo.hiddenInfo.path)
        var file = File(fullDirPath + fileName)
        // Name collisions are resolved by prefixing the current millisecond time and retrying
        // until the name is free, so "a.jpg" becomes something like "<millis>a.jpg".
        while (file.exists()) {
          file = File(fullDirPath + System.currentTimeMillis() + fileName)
        }
        // Compares canonical paths so that a name resolving anywhere other than directly inside
        // targetDir, such as through ".." or a subfolder, is refused.
        if (!isDirectChild(file, targetDir)) {
          AppUtils.logDebug(TAG, "ANDROID SERVER: Rejected file name: $fileName")
          CancelProtocol.writePacket(
            output!!,
            4.toByte(),
            "Invalid file name"
          )
          break
        }
        destFile = file
        // The stream stays open across iterations until a complete, cancel or error packet closes
        // it.
        fos = FileOutputStream(file.getAbsolutePath())
      } else if (packet.type == 2.toByte()) {
        // A data packet that arrives before any header has opened a file ends the transfer with an
        // error.
        if (fos == null) {
          AppUtils.logDebug(TAG, "ANDROID SERVER: Received file data before header!")
          CancelProtocol.writePacket(
            output!!,
            4.toByte(),
            "Received data before header"
          )
          break
        }
        val data: ByteArray? = packet.payload()
        AppUtils.logDebug(
          TAG,
          "ANDROID SERVER: Received file data chunk: " + data!!.size + " bytes"
        )
        fos.write(data)
      } else if (packet.type == 3.toByte()) {
        AppUtils.logDebug(TAG, "File transfer complete")
        if (fos != null) {
          fos.flush()
          fos.close()
        }
        // Metadata is recorded only when both a header and a destination file exist; otherwise the
        // loop simply ends.
        if (fileInfo != null && destFile != null) {
          // The sender's path is replaced by the local destination path before saving.
          fileInfo.hiddenInfo.path = destFile.getAbsolutePath()
          // When no source path was sent, one is built from the secret gallery path, the
          // destination's file name and the header's format, joined by "." before the format.
          if (TextUtils.isEmpty(fileInfo.hiddenInfo.src_path)) {
            val name: String? =
              AppUtils.getFileName(destFile.getAbsolutePath())
            fileInfo.hiddenInfo.src_path =
              (StorageManager.getSecretGalleryPath() + File.separator + name + "." + fileInfo.hiddenInfo.format)
          }
          // Unlike the cloud branch, the count is incremented before the save, so the last-file
          // flag uses the post-increment value. The save result is ignored, and the
          // acknowledgement is always sent.
          receiveCount.incrementAndGet()
          sendProgress(fileInfo.allFileCount)
          saveFileInfo(
            fileInfo.directoryInfo,
            fileInfo.hiddenInfo,
            receiveCount.get() == fileInfo.allFileCount
          )
          AppUtils.logDebug(
            TAG,
            "ANDROID SERVER: About to send confirmation for " +
              fileInfo.hiddenInfo.fileName + " (" + fileInfo.hiddenInfo.fileId + ")"
          )
          sendConfirmation(fileInfo.hiddenInfo.fileId)
          AppUtils.logDebug(
            TAG,
            "ANDROID SERVER: Confirmation sent for " + fileInfo.hiddenInfo.fileName + ", total completed: "
              + receiveCount.get() + "/" + fileInfo.allFileCount
          )

          // Gracefully close connection after confirmation to signal completion
          sleep(100)
          AppUtils.logDebug(TAG, "ANDROID SERVER: Gracefully closing connection after confirmation")
        }
        // Exits after a completion packet whether or not anything was saved, so each connection
        // carries at most one file.
        break
      } else if (packet.type == 6.toByte()) {
        AppUtils.logDebug(TAG, "Received cancel command")
        // On cancel, the partly written file is closed and deleted, listeners are notified through
        // a local broadcast, and the sender receives "CANCEL_ACK".
        if (fos != null) {
          fos.close()
        }
        if (destFile != null) {
          destFile.delete()
        }
        AppUtils.sendLocalBroadcastAction(
          this.context, "com.callalin.RECEIVE_CANCEL_COMMAND_ACTION"
        )
        CancelProtocol.writePacket(
          output!!,
          5.toByte(),
          "CANCEL_ACK"
        )
        break
      } else if (packet.type == 4.toByte()) {
        // A sender error gets the same cleanup, is broadcast as -1015 with the sender's text, and
        // counts toward errorCount. Progress is sent only if a header has already arrived.
        val error: String? = CancelProtocol.readString(packet)
        AppUtils.logDebug(TAG, "Received error from sender: $error")
        if (fos != null) {
          fos.close()
        }
        if (destFile != null) {
          destFile.delete()
        }
        AppUtils.sendBroadcastWithExtras(
          this.context, "com.callalin_gif.secret_gallery.COMMON_ERROR",
          TransferProtocol.buildErrorMap(
            "-1015", "Error from sender: " + error
          )
        )
        errorCount.incrementAndGet()
        fileInfo?.let { sendProgress(it.allFileCount) }
        break
      } else {
        // Unknown packet types are only logged, and the loop waits for the next packet.
        AppUtils.logDebug(TAG, "Received unknown packet type: " + packet.type.toInt())
      }
    }
  }

  private fun isDirectChild(file: File, dir: File): Boolean {
    val parent: File? = file.canonicalFile.parentFile
    return parent != null && parent == dir.canonicalFile
  }

  /**
   * The acknowledgement payload is "ACK:" plus the file id, for example "ACK:42". Failures are
   * caught and logged, so they never propagate into receivePackets.
   */
  private fun sendConfirmation(fileId: String) {
    try {
      AppUtils.logDebug(TAG, "ANDROID SERVER: Start sending confirmation")
      val ackMessage = "ACK:" + fileId
      AppUtils.logDebug(TAG, "ANDROID SERVER: Sending confirmation: $ackMessage")
      CancelProtocol.writePacket(
        output!!,
        5.toByte(),
        ackMessage
      )
      AppUtils.logDebug(TAG, "ANDROID SERVER: Confirmation sent for file $fileId")
    } catch (ex: Exception) {
      AppUtils.logDebug(TAG, "ANDROID SERVER: Failed to send confirmation: " + ex.message)
      ex.printStackTrace()
    }
  }

  /**
   * While received plus failed files are below the total, broadcasts "received/total" (the
   * AtomicInteger prints its value). Once the sum reaches the total, for example 9 received and 1
   * error out of 10, it sends the success action and resets errorCount.
   */
  private fun sendProgress(allCount: Int) {
    if ((receiveCount.get() + errorCount.get()) < allCount) {
      AppUtils.sendBroadcastWithExtra(
        context, "com.callalin_gif.secret_gallery.RECEIVE_PROGRESS",
        "progress", "$receiveCount/$allCount"
      )
    } else {
      AppUtils.logDebug(TAG, "Sending Receive Success Action")
      AppUtils.sendLocalBroadcastAction(this.context, "com.callalin_gif.secret_gallery.RECEIVE_SUCCESS")
      errorCount.set(0)
    }
  }

  override fun run() {
    try {
      // When the service is not running, run returns before opening the streams, but the finally
      // block still closes the socket.
      if (!FileReceiveForegroundService.Companion.isServiceRunning()) {
        AppUtils.logDebug(TAG, "returning")
        return
      }
      this.input = DataInputStream(socket.getInputStream())
      this.output = DataOutputStream(socket.getOutputStream())
      receivePackets()
    } catch (ex: Exception) {
      // Any exception is logged together with the remote address, which is "Unknown" when none is
      // available, and is broadcast as -1015 with HAS_ERROR_LOG set to "true".
      val ef: Context = this.context
      var socketAddress: String = "Unknown"
      if (this.socket.getRemoteSocketAddress() != null) {
        socketAddress = this.socket.getRemoteSocketAddress().toString()
      }
      ErrorLogHandler.captureException(
        ef, ex, "RECEIVE_FILE", mapOf("Socket" to socketAddress), false
      )

      val message: String = this.context.getString(R.string.transfer_failed)
      val errorMap: MutableMap<String, String> =
        TransferProtocol.buildErrorMap("-1015", message).toMutableMap()
      errorMap.put("HAS_ERROR_LOG", "true")
      AppUtils.sendBroadcastWithExtras(
        this.context,
        "com.callalin_gif.secret_gallery.COMMON_ERROR",
        errorMap
      )
    } finally {
      AppUtils.logDebug(TAG, "doing finally")
      // Runs on every path, closing whichever streams were opened and then the socket.
      if (this.input != null) {
        input!!.close()
      }
      if (this.output != null) {
        output!!.close()
      }
      socket.close()
    }
  }

  companion object {
    const val MAX_CONNECTIONS: Int = 8

    private const val TAG = "ReceiveFileThread"

    /**
     * These counters are companion-level, so every ReceiveFileThread instance and thread reads and
     * writes the same values.
     */
    private var receiveCount: AtomicInteger = AtomicInteger(0)
    private var errorCount: AtomicInteger = AtomicInteger(0)
  }
}
