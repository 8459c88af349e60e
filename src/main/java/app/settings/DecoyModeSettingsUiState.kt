/*
 * Holds the decoy mode settings screen state as immutable values.
 */
package app.settings

/**
 * Starts loading, with decoy mode off, no password set and LockType.NONE.
 */
data class DecoyModeSettingsUiState(
    val isDecoyModeEnabled: Boolean = false,
    val isDecoyPasswordSet: Boolean = false,
    val primaryLockType: LockType = LockType.NONE,
    val isLoading: Boolean = true
)
