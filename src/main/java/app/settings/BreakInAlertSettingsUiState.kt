/*
 * Holds the break-in alert settings screen state as immutable values, so each change needs a new
 * instance, for example via copy.
 */
package app.settings

import app.security.model.BreakInAttempt

/**
 * Defaults give the first frame: loading, alerts off, no attempts, no error, no dialog.
 */
data class BreakInAlertSettingsUiState(
    val isLoading: Boolean = true,
    val isEnabled: Boolean = false,
    val breakInAttempts: List<BreakInAttempt> = emptyList(),
    val error: String? = null,
    val showClearConfirmationDialog: Boolean = false
)
