/*
 * Keeps one RecycleBinUiState in a StateFlow and changes it only through update, so each callback
 * applies its change to the latest value. loadItems queries on the IO dispatcher, selection works
 * as a set in edit mode, and recover, delete, restore and purge all go through operate. operate
 * runs the FileOperator job and maps its callbacks onto isProcessing and the progress counts.
 */
package com.callalin.presentation.viewmodels

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.directory.HiddenFileDao
import callback.CopyCallback
import com.callalin.activities.image.FileOperator
import com.callalin.info.CopyInfo
import com.callalin.provider.domain.HiddenFileInfo
import com.zenvaro.terence.sneaker.R
import exception.FileOperateException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.AppUtils

/** What the Compose recycle bin shows: the binned files, the edit-mode selection and a running job. */
data class RecycleBinUiState(
    val items: List<HiddenFileInfo> = emptyList(),
    val selected: Set<HiddenFileInfo> = emptySet(),
    val isEditMode: Boolean = false,
    val isLoading: Boolean = false,
    val isProcessing: Boolean = false,
    val processedCount: Int = 0,
    val totalCount: Int = 0
)

/**
 * The recycle bin of RecycleBinScreen, as RecyclerBinActivity runs it: the rows in the bin
 * (state -1) of the current lock mode, restored to their albums or deleted for good through
 * FileOperator. A finished job leaves edit mode.
 */
class RecycleBinViewModel(private val hiddenFileDao: HiddenFileDao) : ViewModel() {
    private val _uiState = MutableStateFlow(RecycleBinUiState())
    val uiState: StateFlow<RecycleBinUiState> = _uiState.asStateFlow()

    /**
     * Created on first use in operate from the application context and reused for later jobs.
     */
    private var fileOperator: FileOperator? = null

    fun loadItems(context: Context) {
        val resolver = context.applicationContext.contentResolver
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            val items = withContext(Dispatchers.IO) { hiddenFileDao.queryFailedFiles(resolver) }
            _uiState.update { it.copy(items = items, isLoading = false) }
        }
    }

    fun enterEditMode() {
        _uiState.update { it.copy(isEditMode = true) }
    }

    fun exitEditMode() {
        _uiState.update { it.copy(isEditMode = false, selected = emptySet()) }
    }

    fun toggleSelect(item: HiddenFileInfo) {
        _uiState.update {
            // HiddenFileInfo compares every field, so an item from a reloaded list whose row has
            // changed does not match its old entry in the selection.
            it.copy(selected = if (item in it.selected) it.selected - item else it.selected + item)
        }
    }

    fun toggleSelectAll() {
        _uiState.update {
            // If everything is selected, the selection is cleared; otherwise all items are
            // selected. With 3 items, 3 selected becomes none and 2 selected becomes all 3. An
            // empty list with an empty selection stays empty.
            it.copy(selected = if (it.selected.size == it.items.size) emptySet() else it.items.toSet())
        }
    }

    /** Restores the selected files to their albums. */
    fun recover(context: Context, onSuccess: (CharSequence) -> Unit, onError: (CopyInfo) -> Unit) {
        // The selection is copied at call time, so the job and its success count stay fixed even
        // if the selection changes meanwhile.
        val files = _uiState.value.selected.toList()
        // Unlike restore and purge, this does not reload the list on success.
        operate(context, files, R.string.recover_success_hint, onSuccess, onError) { operator, callback ->
            operator.recoverFiles("", files, callback)
        }
    }

    /** Deletes the selected files and their rows for good. */
    fun delete(context: Context, onSuccess: (CharSequence) -> Unit, onError: (CopyInfo) -> Unit) {
        val files = _uiState.value.selected.toList()
        operate(context, files, R.string.del_success_hint, onSuccess, onError) { operator, callback ->
            operator.deleteHiddenFiles("", files, callback)
        }
    }

    /** Restores one file from the preview; the list is reloaded after it. */
    fun restore(context: Context, info: HiddenFileInfo, onSuccess: (CharSequence) -> Unit, onError: (CopyInfo) -> Unit) {
        val files = listOf(info)
        // The reload is launched before the caller's onSuccess runs.
        operate(context, files, R.string.recover_success_hint, { hint -> loadItems(context); onSuccess(hint) }, onError) { operator, callback ->
            operator.recoverFiles("", files, callback)
        }
    }

    /** Deletes one file for good from the preview; the list is reloaded after it. */
    fun purge(context: Context, info: HiddenFileInfo, onSuccess: (CharSequence) -> Unit, onError: (CopyInfo) -> Unit) {
        val files = listOf(info)
        operate(context, files, R.string.del_success_hint, { hint -> loadItems(context); onSuccess(hint) }, onError) { operator, callback ->
            operator.deleteHiddenFiles("", files, callback)
        }
    }

    private fun operate(
        context: Context,
        files: List<HiddenFileInfo>,
        hintRes: Int,
        onDone: (CharSequence) -> Unit,
        onFailed: (CopyInfo) -> Unit,
        start: (FileOperator, CopyCallback) -> Unit
    ) {
        val operator = fileOperator ?: FileOperator(context.applicationContext).also { fileOperator = it }
        val callback = object : CopyCallback() {
            override fun onStart() {
                // Progress restarts at 0 of the file count, for example 0 of 3 for three selected
                // files.
                _uiState.update { it.copy(isProcessing = true, processedCount = 0, totalCount = files.size) }
            }

            override fun onProgress(count: Int) {
                _uiState.update { it.copy(processedCount = count) }
            }

            override fun onComplete(isSuccess: Boolean, vararg args: Any?) {
                // Every completion, successful or not, leaves edit mode and clears the selection.
                // Only success calls onDone, with the hint formatted by the file count, for
                // example "3".
                _uiState.update { it.copy(isProcessing = false, isEditMode = false, selected = emptySet()) }
                if (isSuccess) {
                    onDone(context.getString(hintRes, files.size.toString()))
                }
            }

            override fun onError(info: CopyInfo) {
                // An error keeps edit mode on but still empties the selection.
                _uiState.update { it.copy(isProcessing = false, selected = emptySet()) }
                onFailed(info)
            }
        }
        // Only an exception thrown while starting the job lands here. context must then be an
        // Activity, because it is cast for showFileOperateError.
        try {
            start(operator, callback)
        } catch (e: FileOperateException) {
            e.printStackTrace()
            AppUtils.showFileOperateError(context as Activity)
        }
    }
}
