/*
 * Each submit moves unlockState to Processing and then to Unlocked or InvalidPin; the screen
 * observes unlockState and collects pinInput for the message. The lock manager and attempt
 * recorder are passed in, while the error text comes from SneakerApplication.
 */
package com.callalin.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvaro.terence.sneaker.R
import com.callalin.application.SneakerApplication
import com.callalin.lock.app.AppLockManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import security.AttemptRecorder

/**
 * Checks a typed PIN against the main and the decoy PIN. A wrong PIN is recorded as a failed
 * attempt and its error text is sent through pinInput.
 */
class PinUnlockViewModel(
    private val lockManager: AppLockManager,
    private val attemptRecorder: AttemptRecorder
) : ViewModel() {

    private val state = MutableStateFlow<UnlockState>(UnlockState.Idle)
    val unlockState: StateFlow<UnlockState> = state.asStateFlow()

    /**
     * One emission per wrong PIN, carrying the error text to show.
     */
    private val errors = MutableSharedFlow<String>()
    val pinInput: SharedFlow<String> = errors.asSharedFlow()

    fun submitPin(pin: String) {
        viewModelScope.launch {
            state.value = UnlockState.Processing
            // The main PIN is tried first, so a PIN that matches both unlocks normally.
            // Unlocked(true) marks a decoy match.
            when {
                lockManager.verifyPin(pin) -> state.value = UnlockState.Unlocked(false)
                lockManager.verifyDecoyPin(pin) -> state.value = UnlockState.Unlocked(true)
                else -> {
                    state.value = UnlockState.InvalidPin
                    val app = SneakerApplication.getInstance()
                    // errors has no buffer and no replay. emit waits until the current collectors
                    // take the text and drops it when none are collecting. The failed attempt is
                    // recorded only after that.
                    errors.emit(app.getString(R.string.pin_lock_unlock_error))
                    // Successful unlocks are recorded by the activity.
                    attemptRecorder.record(app, false, false)
                }
            }
        }
    }
}
