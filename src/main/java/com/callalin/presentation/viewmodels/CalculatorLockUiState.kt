/*
 * The outcome of saving a calculator passcode: idle, saved, or an error message.
 */
package com.callalin.presentation.viewmodels

sealed class CalculatorLockUiState {
    data object Idle : CalculatorLockUiState()
    data object Success : CalculatorLockUiState()
    data class Error(val message: String) : CalculatorLockUiState()
}
