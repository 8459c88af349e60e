/*
 * Pattern lock screen state; pattern starts disabled and isLoading starts true.
 */
package app.settings

data class PatternLockManageUiState(
    val isPatternEnabled: Boolean = false,
    val isLoading: Boolean = true
)
