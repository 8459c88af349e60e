/*
 * Idle and Loading are objects, so each has a single instance. Success and Error are data classes
 * compared by value, and Error carries the text to show.
 */
package com.callalin.presentation.viewmodels

/**
 * Result of saving a PIN in PinLockViewModel.
 */
sealed class PinLockUiState {
    data object Idle : PinLockUiState()
    data object Loading : PinLockUiState()

    /**
     * pin is the PIN just saved. showFloating asks the caller to show the success dialog; the
     * view model never turns it off, the activity decides (decoy PIN, signed-in user).
     */
    data class Success(val pin: String, val showFloating: Boolean = true) : PinLockUiState()
    data class Error(val message: String) : PinLockUiState()
}
