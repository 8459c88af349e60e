/*
 * Normalises a stored sort mode and orders hidden files newest first.
 */
package app.util

import com.callalin.provider.domain.HiddenFileInfo

/**
 * Sort modes of hidden-file lists. The app has one, 3: newest first by created_time, the order of
 * the album lists; any other mode falls back to it.
 */
object SortModeChecker {
    private const val NEWEST_FIRST = 3

    fun validate(mode: Int): Int = if (mode == NEWEST_FIRST) mode else NEWEST_FIRST

    fun sort(items: List<HiddenFileInfo>, mode: Int, callback: (List<HiddenFileInfo>) -> Unit) {
        // The mode is not consulted here. The callback runs at once with a new list, and a null or
        // non-numeric created_time counts as 0, so it goes last.
        callback(items.sortedByDescending { it.created_time?.toLongOrNull() ?: 0L })
    }
}
