/*
 * Keeps one MediaState in LiveData and replaces it with copies, always reading the latest value
 * through current(); one-off results go out as events. loadIntent must run first, because it sets
 * the album id and start position that load reads. Both file actions share operationCallback,
 * which toggles isLoading and reloads the album on success. When the last file is removed, the
 * reload ends in a Close event.
 */
package com.callalin.presentation.viewmodels

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.directory.DirectoryRepository2
import app.directory.HiddenFileDao
import app.file.HiddenFileUtil
import app.restore.CopyMode
import app.settings.MediaState
import app.util.SharedPrefs
import app.util.SortModeChecker
import callback.CopyCallback
import callback.ErrorCallback
import com.callalin.activities.base.BaseVM
import com.callalin.activities.base.SingleLiveData
import com.callalin.activities.image.FileOperator
import com.callalin.file.upload.FileSyncManager
import com.callalin.info.CopyInfo
import com.callalin.provider.domain.HiddenFileInfo
import com.zenvaro.terence.sneaker.R
import dialog.ConfirmDialog
import exception.FileOperateException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.AppUtils

/**
 * State of the media viewer: the hidden files of the album named by the "dir_id" extra, newest
 * first, opened at the "pos" extra. Moving to the bin and unhiding go through FileOperator and
 * reload the list; the screen is closed when the album is empty.
 */
class MediaViewModel : BaseVM() {
    private val state = MutableLiveData(MediaState())
    val uiState: LiveData<MediaState> = state
    private val eventData = SingleLiveData<MediaEvent>()
    val events: LiveData<MediaEvent> = eventData
    private val fileOperator = FileOperator(application)
    private var positionRestored = false

    /**
     * Falls back to a default MediaState when the LiveData holds null, so callers never handle
     * null.
     */
    private fun current(): MediaState = state.value ?: MediaState()

    fun loadIntent(intent: Intent) {
        // A missing dir_id becomes an empty album id, and a missing pos opens the first item.
        val dirId = intent.getStringExtra("dir_id") ?: ""
        state.value = current().copy(directoryId = dirId, currentPosition = intent.getIntExtra("pos", 0))
        load()
    }

    private fun load() {
        // The album id is read before the coroutine starts, so a later change to directoryId does
        // not redirect this query.
        val dirId = current().directoryId
        state.value = current().copy(isLoading = true)
        viewModelScope.launch {
            val files = withContext(Dispatchers.IO) {
                HiddenFileDao.getInstance().queryFilesByDestDir(application.contentResolver, dirId)
            }
            // The sort uses the sort mode held in the state when the query returns, and the sorted
            // list arrives through the callback.
            SortModeChecker.sort(files, current().currentSortMode) { showItems(it) }
        }
    }

    private fun showItems(items: List<HiddenFileInfo>) {
        // An empty album ends the viewer: the list and counts are cleared and Close is sent.
        if (items.isEmpty()) {
            state.value = current().copy(isLoading = false, mediaItems = items, totalCount = 0, currentPosition = 0)
            eventData.value = MediaEvent.Close
            return
        }
        // Keeps the saved position valid for the new list. With pos 7 and 5 items it becomes 4,
        // and a negative position becomes 0.
        val position = current().currentPosition.coerceIn(0, items.size - 1)
        state.value = current().copy(isLoading = false, mediaItems = items, totalCount = items.size, currentPosition = position)
    }

    /**
     * Returns null while the list is empty or the position lies outside it, since setPosition does
     * not clamp.
     */
    fun currentItem(): HiddenFileInfo? = current().mediaItems.getOrNull(current().currentPosition)

    fun setPosition(position: Int) {
        state.value = current().copy(currentPosition = position)
    }

    /**
     * Only markPositionRestored sets this flag, and nothing here clears it, so it stays true for
     * the rest of this view model's life.
     */
    fun isPositionRestored(): Boolean = positionRestored

    fun markPositionRestored() {
        positionRestored = true
    }

    fun setControlsVisible(visible: Boolean) {
        state.value = current().copy(controlsVisible = visible)
    }

    fun togglePlayback() {
        // Playback and slideshow always move together: both flags take the value flipped from
        // isAutoPlaySlideshow.
        val playing = !current().isAutoPlaySlideshow
        state.value = current().copy(isAutoPlaySlideshow = playing, isPlaying = playing)
    }

    fun onQuickAction(item: HiddenFileInfo) {
        eventData.value = MediaEvent.Share(item)
    }

    fun showInfo(item: HiddenFileInfo) {
        eventData.value = MediaEvent.Info(item)
    }

    /** Keeps the file ids of the favourites in the preferences. */
    fun toggleFavorite(item: HiddenFileInfo) {
        val prefs = SharedPrefs.getInstance().prefs
        // A new HashSet is built because the set returned by getStringSet must not be modified.
        val ids = HashSet(prefs.getStringSet(KEY_FAVORITES, emptySet()) ?: emptySet())
        // If the id was present, remove succeeds and added is false. Otherwise remove fails and
        // add runs, so added is true.
        val added = !ids.remove(item.fileId) && ids.add(item.fileId)
        prefs.edit().putStringSet(KEY_FAVORITES, ids).apply()
        val hint = if (added) R.string.media_preview_favorite_added else R.string.media_preview_favorite_removed
        eventData.value = MediaEvent.ShowMessage(application.getString(hint))
    }

    /** Fetches a cloud-only file to its path; a failure is sent as an error. */
    fun download(item: HiddenFileInfo) {
        // Only failures come back as events; a successful download sends nothing here.
        FileSyncManager.getInstance().downloadFile(item, ErrorCallback { _, msg ->
            eventData.value = MediaEvent.Error(Exception(msg))
        })
    }

    fun moveToBin(item: HiddenFileInfo) {
        try {
            // A FileOperateException thrown while starting the job becomes an error event.
            // Failures during the job arrive through operationCallback.onError.
            fileOperator.moveToBin(item.destdir_id, listOf(item), operationCallback(R.string.del_dir_hint))
        } catch (e: FileOperateException) {
            eventData.value = MediaEvent.Error(e)
        }
    }

    /** Title, text and button of the unhide dialog, as FolderModeDialog shows them; null without the album. */
    fun unhideInfo(item: HiddenFileInfo): Triple<String, String, String>? {
        val dir = DirectoryRepository2.getInstance().queryDirectoryById(application.contentResolver, item.destdir_id)
            ?: return null
        val dirName = dir.directoryName
        // The dialog text is filled with the file name taken from src_path and the DCIM path built
        // from the album name.
        val paths = application.getString(R.string.unhide_paths, AppUtils.getFileName(item.src_path),
            HiddenFileUtil.dcimFilePath(dirName))
        return Triple(dirName, paths, application.getString(R.string.confirm))
    }

    /** mode is ConfirmDialog.MODE_ORIGINAL or MODE_NEW. */
    fun unhide(item: HiddenFileInfo, mode: Int) {
        // Any mode other than MODE_NEW, not just MODE_ORIGINAL, is treated as CopyMode.ORIGINAL.
        val copyMode = if (mode == ConfirmDialog.MODE_NEW) CopyMode.NEW else CopyMode.ORIGINAL
        try {
            fileOperator.unhideFiles(item.destdir_id, listOf(item), copyMode, operationCallback(R.string.cancel_folder_hint))
        } catch (e: FileOperateException) {
            eventData.value = MediaEvent.Error(e)
        }
    }

    /**
     * Both file actions work on a single item, so the success hint is formatted with the count
     * "1". On success the album is reloaded, which drops the handled file and may close the
     * viewer; a failed completion only shows copy_fail.
     */
    private fun operationCallback(doneHint: Int) = object : CopyCallback() {
        override fun onStart() {
            state.value = current().copy(isLoading = true)
        }

        override fun onError(info: CopyInfo) {
            state.value = current().copy(isLoading = false)
            eventData.value = MediaEvent.Error(Exception(info.getMsg(application)))
        }

        override fun onComplete(isSuccess: Boolean, vararg args: Any?) {
            state.value = current().copy(isLoading = false)
            if (isSuccess) {
                eventData.value = MediaEvent.ShowMessage(application.getString(doneHint, "1"))
                load()
            } else {
                eventData.value = MediaEvent.ShowMessage(application.getString(R.string.copy_fail))
            }
        }
    }

    companion object {
        /**
         * Favourites are kept under this one key as a single set of file ids for all albums.
         */
        private const val KEY_FAVORITES = "media_favorite_file_ids"
    }
}
