/*
 * Keeps send progress in two places: in-memory counters on FileSendTask with a byte total, and a
 * persisted set of confirmed file ids. initCounters starts succeededCount at the number already
 * confirmed, so a resumed send counts earlier files as done. resetTracking forgets them for a
 * fresh send.
 */
package app.util

import android.content.Context
import app.transfer.wire.FileSendTask
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Progress of the current send: FileSendTask's counters, the bytes sent, and the ids of the files
 * the receiver confirmed, kept in preferences so that a retry skips them.
 */
object TransferTracker {

    private const val PREFS = "transfer_tracker"
    private const val KEY_FILE_IDS = "transferred_file_ids"

    private val totalBytes = AtomicLong(0L)

    fun getTotalBytes(): AtomicLong = totalBytes

    fun resetTracking(context: Context) {
        prefs(context).edit().remove(KEY_FILE_IDS).apply()
        totalBytes.set(0L)
    }

    fun initCounters(context: Context, totalCount: Int) {
        // These are new counter objects, not resets of the old ones.
        FileSendTask.totalCount = AtomicInteger(totalCount)
        FileSendTask.succeededCount = AtomicInteger(getTransferredFileCount(context))
        FileSendTask.failedCount = AtomicInteger(0)
        FileSendTask.connected.set(false)
        totalBytes.set(0L)
    }

    fun setTotalCount(count: Int) {
        FileSendTask.totalCount.set(count)
    }

    fun getTransferredFileIds(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_FILE_IDS, emptySet())!!.toSet()

    fun getTransferredFileCount(context: Context): Int = getTransferredFileIds(context).size

    /**
     * Synchronised so that two marks cannot both read the same old set and drop one id. Adding an
     * id already present leaves the set unchanged.
     */
    @Synchronized
    fun markTransferred(context: Context, fileId: String) {
        prefs(context).edit().putStringSet(KEY_FILE_IDS, getTransferredFileIds(context) + fileId).apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
