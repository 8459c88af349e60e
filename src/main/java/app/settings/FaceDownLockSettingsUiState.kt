/*
 * Holds the face-down lock settings screen state as immutable values.
 */
package app.settings

import facedown.FaceDownApp

/**
 * Unlike the break-in and decoy states, isLoading defaults to false, and selectedApp defaults to
 * FaceDownApp.NONE.
 */
data class FaceDownLockSettingsUiState(
    val isLoading: Boolean = false,
    val isEnabled: Boolean = false,
    val availableApps: List<FaceDownApp> = emptyList(),
    val selectedApp: FaceDownApp = FaceDownApp.NONE
)
