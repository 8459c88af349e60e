/*
 * Holds the album screen state: album tiles, view and sort options, progress dialog figures, the
 * deleted-item count and upload transfer state, starting out as loading.
 */
package app.settings

import util.AppUtils
import app.util.SettingsDefaults
import com.callalin.application.SneakerApplication

/**
 * The first-launch and storage-access defaults are recomputed each time the constructor runs
 * without them, while copy() passes the current values through and does not recheck them.
 */
data class AlbumUiState(
    val isLoading: Boolean = true,
    val albums: List<AlbumTile> = emptyList(),
    val error: String? = null,
    val isGridView: Boolean = true,
    val sortMode: Int = 3,
    val showSortSheet: Boolean = false,
    val showProgressDialog: Boolean = false,
    val progressMessage: String = "",
    val currentProgress: Int = 0,
    val maxProgress: Int = 0,
    val singleFileProgress: Double = 0.0,
    val recentlyDeletedCount: Int = 0,
    val isFirstLaunch: Boolean = SettingsDefaults.isFirstLaunch(),
    val hasStoragePermissions: Boolean = AppUtils.hasStorageAccess(
        SneakerApplication.getContext()
    ),
    val uploadTransferState: UploadTransferState = UploadTransferState(),
    val showAlriNix: Boolean = false
)
