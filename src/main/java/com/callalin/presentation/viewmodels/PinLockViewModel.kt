/*
 * Saves a regular or decoy PIN through AppLockManager and reports progress as PinLockUiState:
 * Loading while the call runs, then Success carrying the PIN, or Error with the exception message.
 */
package com.callalin.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.callalin.lock.app.AppLockManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PinLockViewModel : ViewModel(), KoinComponent {
    private val lockManager: AppLockManager by inject()

    private val _state = MutableStateFlow<PinLockUiState>(PinLockUiState.Idle)
    val stateFlow = _state.asStateFlow()


    /**
     * Puts the state back to Idle, dropping any Success or Error left from an earlier save.
     */
    fun reset() {
        _state.value = PinLockUiState.Idle
    }

    fun saveDecoyPin(pin: String) {
        viewModelScope.launch {
            _state.value = PinLockUiState.Loading
            try {
                lockManager.setPinDecoyPassword(pin)
                _state.value = PinLockUiState.Success(pin)
            } catch (e: Exception) {
                // An exception with a null message falls back to this fixed text.
                _state.value = PinLockUiState.Error(e.message ?: "Failed to save decoy PIN")
            }
        }
    }

    fun savePin(pin: String) {
        viewModelScope.launch {
            _state.value = PinLockUiState.Loading
            try {
                // This call goes through the AppLockManager type itself, not the injected
                // lockManager instance.
                AppLockManager.setPinPassword(pin)
                _state.value = PinLockUiState.Success(pin)
            } catch (e: Exception) {
                _state.value = PinLockUiState.Error(e.message ?: "Failed to save PIN")
            }
        }
    }
}
