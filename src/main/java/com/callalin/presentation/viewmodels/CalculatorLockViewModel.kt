/*
 * Saves the calculator passcode or its decoy through SecurityRepository and reports the outcome in
 * one StateFlow that starts as Idle.
 */
package com.callalin.presentation.viewmodels

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.callalin.data.repository.lock.SecurityRepository
import com.zenvaro.terence.sneaker.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CalculatorLockViewModel(
    private val repository: SecurityRepository,
    private val resources: Resources
) : ViewModel() {

    private val _uiState = MutableStateFlow<CalculatorLockUiState>(CalculatorLockUiState.Idle)
    /**
     * A StateFlow drops a value equal to its current one. A second successful save therefore does
     * not emit Success again, and a repeated identical error is not emitted again either.
     */
    val uiState = _uiState.asStateFlow()

    /**
     * Emits Success once the passcode is stored, or Error; an exception without a message gets
     * the fixed save-failed text.
     */
    fun setPasscode(passcode: String) {
        viewModelScope.launch {
            try {
                repository.saveCalculatorPasscode(passcode)
                _uiState.value = CalculatorLockUiState.Success
            } catch (e: Exception) {
                _uiState.value = CalculatorLockUiState.Error(e.message ?: resources.getString(R.string.calculator_lock_save_failed))
            }
        }
    }

    /**
     * Handled the same way as setPasscode, but stores the decoy passcode, with the same fallback
     * text when the exception has no message.
     */
    fun setDecoyPasscode(passcode: String) {
        viewModelScope.launch {
            try {
                repository.saveDecoyCalculatorPasscode(passcode)
                _uiState.value = CalculatorLockUiState.Success
            } catch (e: Exception) {
                _uiState.value = CalculatorLockUiState.Error(e.message ?: resources.getString(R.string.calculator_lock_save_failed))
            }
        }
    }
}
