/*
 * Holds UI state for choosing an album cover: loadFiles publishes a directory's items through
 * state, selectFile records one chosen item, and getFirstFile reads that item back afterward.
 */
package com.callalin.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings.AlbumCoverSelectionUiState
import com.callalin.data.repository.directory.DirectoryRepository
import com.callalin.provider.domain.HiddenFileInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AlbumCoverSelectionViewModel(private val directoryRepository: DirectoryRepository) :
    ViewModel() {
    private val mutableState = MutableStateFlow(AlbumCoverSelectionUiState())
    val state = mutableState.asStateFlow()

    fun loadFiles(context: Context, dirId: String) {
        // The flag is set synchronously before launching, so observers see loading before the
        // repository call starts.
        mutableState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            val mediaItems = directoryRepository.loadFilesFromDirectory(context, dirId)

            mutableState.update { it.copy(mediaItems = mediaItems, isLoading = false) }
        }
    }

    // Only one cover can be selected at a time, so the selection is replaced.
    fun selectFile(item: HiddenFileInfo) {
        val items = mutableState.value.selectedItems.toMutableList().apply {
            clear()
            add(item)
        }
        mutableState.update { it.copy(selectedItems = items) }
    }

    fun getFirstFile(): HiddenFileInfo {
        // After selectFile the list holds exactly one item, so last returns it; with nothing
        // selected yet, last throws NoSuchElementException.
        return mutableState.value.selectedItems.last()
    }

    companion object
}
