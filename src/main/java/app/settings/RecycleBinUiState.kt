/*
 * Recycle bin list state with items, selection, edit mode, error text and batch counters that
 * start at zero.
 */
package app.settings

data class RecycleBinUiState(
    val isLoading: Boolean = true,
    val items: List<Any> = emptyList(),
    val selected: Set<Any> = emptySet(),
    val isEditMode: Boolean = false,
    val errorMessage: String? = null,
    val isProcessing: Boolean = false,
    val totalToProcess: Int = 0,
    val processedCount: Int = 0
)
