/*
 * Collects what a directory detail screen renders: the directory, its media items and sub-albums,
 * the selection, view and edit modes, and the progress of a running task.
 */
package app.settings

import com.callalin.provider.domain.DirectoryInfo

/**
 * sortMode is a plain Int that defaults to 3. progressCurrent counts up toward progressMax, which
 * defaults to 100, while singleFileProgress is a separate Double. downloadStatusMap maps String
 * keys to String statuses.
 */
data class DirectoryDetailUiState(
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isProcessing: Boolean = false,
    val isEmpty: Boolean = false,
    val isEditMode: Boolean = false,
    val sortMode: Int = 3,
    val isListView: Boolean = false,
    val directoryInfo: DirectoryInfo? = null,
    val mediaItems: List<MediaItem> = emptyList(),
    val selectedItems: List<MediaItem> = emptyList(),
    val coverPath: String = "",
    val subAlbums: List<DirectoryInfo> = emptyList(),
    val showProgress: Boolean = false,
    val progressMax: Int = 100,
    val progressCurrent: Int = 0,
    val progressMessage: String = "",
    val singleFileProgress: Double = 0.0,
    val downloadStatusMap: Map<String, String> = emptyMap()
)
