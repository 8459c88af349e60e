/*
 * Toggle state for each lock method; all toggles start off while isLoading starts true.
 */
package app.settings

data class LockSettingUiState(
    val isPatternEnabled: Boolean = false,
    val isPinEnabled: Boolean = false,
    val isCalculatorEnabled: Boolean = false,
    val isFingerprintEnabled: Boolean = false,
    val isDecoyEnabled: Boolean = false,
    val isLoading: Boolean = true
)
