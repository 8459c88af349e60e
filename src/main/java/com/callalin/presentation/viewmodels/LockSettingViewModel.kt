/*
 * Reads which lock methods AppLockManager reports as on and publishes them as one
 * LockSettingUiState through a read-only StateFlow. Until the first onResume, the state is the
 * default LockSettingUiState.
 */
package com.callalin.presentation.viewmodels

import androidx.lifecycle.ViewModel
import app.settings.LockSettingUiState
import com.callalin.lock.app.AppLockManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State of the lock settings hub: which lock methods are on.
 */
class LockSettingViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(LockSettingUiState())
    val uiState: StateFlow<LockSettingUiState> = _uiState.asStateFlow()

    /**
     * Called on every resume, so changes made in a manage screen show when coming back.
     */
    fun onResume() {
        // A whole new state is built each time rather than copied, so every flag is read fresh and
        // isLoading is false from the first call on. isDecoyEnabled is true when a decoy of any
        // type is set.
        _uiState.value = LockSettingUiState(
            isPatternEnabled = AppLockManager.isPatternEnabled(),
            isPinEnabled = AppLockManager.isPinEnabled(),
            isCalculatorEnabled = AppLockManager.isCalculatorLockEnabled(),
            isFingerprintEnabled = AppLockManager.isBiometricLockEnabled(),
            isDecoyEnabled = AppLockManager.isAnyDecoyEnabled(),
            isLoading = false
        )
    }
}
