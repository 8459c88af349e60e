/*
 * Keeps the break-in alert settings screen's state. A combined stream of the alert switch and the
 * stored attempts fills it, while the write methods only call the repositories and record errors.
 * The new switch value and the emptied attempt list reach the screen through those same streams,
 * not through direct updates here.
 */
package com.callalin.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings.BreakInAlertSettingsUiState
import breakin.BreakInRepository
import com.callalin.data.repository.lock.SecurityRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The break-in alert switch and the recorded attempts of the break-in alert settings screen.
 */
class BreakInAlertSettingsViewModel(
    private val securityRepository: SecurityRepository,
    private val breakInRepository: BreakInRepository
) : ViewModel() {

    private val state = MutableStateFlow(BreakInAlertSettingsUiState())
    val uiState: StateFlow<BreakInAlertSettingsUiState> = state.asStateFlow()

    init {
        // combine waits until both flows have emitted once before the first update, so isLoading
        // stays true until then.
        combine(securityRepository.breakInAlertFlow(), breakInRepository.getAllAttempts()) { enabled, attempts ->
            state.update { it.copy(isLoading = false, isEnabled = enabled, breakInAttempts = attempts) }
        }.catch { e ->
            state.update { it.copy(isLoading = false, error = e.localizedMessage) }
        }.launchIn(viewModelScope)
    }

    fun setBreakInAlertEnabled(enabled: Boolean) {
        viewModelScope.launch {
            try {
                securityRepository.setBreakInAlertEnabled(enabled)
            } catch (e: Exception) {
                state.update { it.copy(error = e.localizedMessage) }
            }
        }
    }

    fun requestClearAttempts() {
        state.update { it.copy(showClearConfirmationDialog = true) }
    }

    fun dismissClearConfirmationDialog() {
        state.update { it.copy(showClearConfirmationDialog = false) }
    }

    fun confirmClearAttempts() {
        // The dialog closes before the clear starts, so it does not wait for the repository.
        state.update { it.copy(showClearConfirmationDialog = false) }
        viewModelScope.launch {
            try {
                breakInRepository.clearAllAttempts()
            } catch (e: Exception) {
                state.update { it.copy(error = e.localizedMessage) }
            }
        }
    }

    fun clearError() {
        state.update { it.copy(error = null) }
    }
}
