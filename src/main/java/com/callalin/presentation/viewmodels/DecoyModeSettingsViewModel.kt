/*
 * Builds the decoy mode screen's state from AppLockManager when the view model is created and
 * again after every change, publishing a new DecoyModeSettingsUiState each time through a
 * read-only StateFlow. The only write it makes is clearing all decoys when the mode is switched
 * off.
 */
package com.callalin.presentation.viewmodels

import androidx.lifecycle.ViewModel
import app.settings.DecoyModeSettingsUiState
import app.settings.LockType
import com.callalin.lock.app.AppLockManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State of the decoy mode screen. The decoy password belongs to the primary lock, so its type
 * decides which decoy is looked at.
 */
class DecoyModeSettingsViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(DecoyModeSettingsUiState())
    val uiState: StateFlow<DecoyModeSettingsUiState> = _uiState.asStateFlow()

    init {
        loadState()
    }

    private fun loadState() {
        // The first enabled lock wins, in the order PIN, pattern, calculator. For example, with
        // PIN and pattern both on, the type is PIN and only the decoy PIN is checked.
        val lockType = when {
            AppLockManager.isPinEnabled() -> LockType.PIN
            AppLockManager.isPatternEnabled() -> LockType.PATTERN
            AppLockManager.isCalculatorLockEnabled() -> LockType.CALCULATOR
            else -> LockType.NONE
        }
        val decoySet = when (lockType) {
            LockType.PIN -> AppLockManager.isDecoyPinEnabled()
            LockType.PATTERN -> AppLockManager.isDecoyPatternEnabled()
            LockType.CALCULATOR -> AppLockManager.isDecoyCalculatorEnabled()
            LockType.NONE -> false
        }
        // isDecoyModeEnabled counts a decoy of any type, so it can be true while
        // isDecoyPasswordSet is false, for example when a decoy pattern is left while PIN is the
        // primary lock.
        _uiState.value = DecoyModeSettingsUiState(
            isDecoyModeEnabled = AppLockManager.isAnyDecoyEnabled(),
            isDecoyPasswordSet = decoySet,
            primaryLockType = lockType,
            isLoading = false
        )
    }

    /**
     * Turning decoy mode off removes the decoy passwords; turning it on goes through the
     * decoy password setup instead, so only false changes anything here.
     */
    fun setDecoyModeEnabled(enabled: Boolean) {
        if (!enabled) {
            AppLockManager.clearAllDecoys()
        }
        // The state is reread after clearing, so both decoy flags show false.
        loadState()
    }
}
