/*
 * Groups the directory listing, breadcrumb path and dialog flags that a directory picker screen
 * shows.
 */
package app.settings

import com.callalin.provider.domain.DirectoryInfo

/**
 * A null currentParentId, pendingLockedDirectory or excludeDirId means no value is set; by default
 * the lists are empty and nothing is loading.
 */
data class DirectoryPickerState(
    val directories: List<DirectoryInfo> = emptyList(),
    val breadcrumbs: List<DirectoryInfo> = emptyList(),
    val currentParentId: String? = null,
    val pendingLockedDirectory: DirectoryInfo? = null,
    val isLoading: Boolean = false,
    val showCreateDialog: Boolean = false,
    val excludeDirId: String? = null
)
