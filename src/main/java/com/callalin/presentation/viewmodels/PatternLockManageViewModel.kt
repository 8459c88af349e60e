/*
 * Exposes pattern-lock settings for a screen, reading whether the pattern is enabled from
 * AppLockManager at creation and letting the screen toggle or reset it. Every change goes through
 * update, copying the previous PatternLockManageUiState.
 */
package com.callalin.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.callalin.lock.app.AppLockManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.settings.PatternLockManageUiState

class PatternLockManageViewModel : ViewModel(), KoinComponent {
    private val _state = MutableStateFlow(PatternLockManageUiState())
    val stateFlow = _state.asStateFlow()

    private val lockManager: AppLockManager by inject()

    /**
     * The flag flips to false only after clearAllPatternLocks returns.
     */
    fun resetLock() {
        viewModelScope.launch {
            lockManager.clearAllPatternLocks()
            _state.update { it.copy(isPatternEnabled = false) }
        }
    }

    init {
        loadLockState()
    }

    /**
     * isLoading becomes false once the enabled flag has been read.
     */
    fun loadLockState() {
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isPatternEnabled = lockManager.isPatternEnabled(),
                    isLoading = false
                )
            }
        }
    }

    /**
     * The state changes at once; enabling also resets the PIN and calculator, while disabling
     * calls nothing on the manager.
     */
    fun setLockEnabled(isChecked: Boolean) {
        _state.update { it.copy(isPatternEnabled = isChecked) }
        if (isChecked) viewModelScope.launch {
            lockManager.resetPinAndCalculator()
        }
    }

    companion object
}
