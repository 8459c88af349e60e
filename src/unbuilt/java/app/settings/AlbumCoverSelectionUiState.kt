/*
 * Media list, current selection and loading flag for picking an album cover.
 */
package app.settings

internal data class AlbumCoverSelectionUiState(
    val mediaItems: List<MediaStoreItem> = emptyList(),
    val selectedItems: List<MediaStoreItem> = emptyList(),
    val isLoading: Boolean = true
)
