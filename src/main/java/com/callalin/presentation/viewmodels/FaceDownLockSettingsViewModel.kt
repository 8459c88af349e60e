/*
 * Holds the face-down lock settings screen state and passes user changes to the use cases. The
 * state starts as loading, then is rebuilt from the latest enabled flag and selected app each time
 * either flow emits. Writes go through the setter use cases, and the new values come back through
 * those same flows rather than being set directly. Toggling also switches the monitor's face-down
 * handling on or off, and choosing an app is accepted only while the current state shows the
 * feature enabled.
 */
package com.callalin.presentation.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.callalin.appctrl.AppMonitor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import facedown.FaceDownApp
import app.settings.FaceDownLockSettingsUiState
import usecase.GetLockEnabledUseCase
import usecase.GetSelectedAppUseCase
import usecase.SetLockEnabledUseCase
import usecase.SetSelectedAppUseCase

class FaceDownLockSettingsViewModel(
    getFaceDownLockEnabledUseCase: GetLockEnabledUseCase,
    private val setFaceDownLockEnabledUseCase: SetLockEnabledUseCase,
    getSelectedFaceDownAppUseCase: GetSelectedAppUseCase,
    private val setSelectedFaceDownAppUseCase: SetSelectedAppUseCase
) : ViewModel() {
    /**
     * Fixed list that is copied into every state, including the error fallback, so the picker
     * options never change.
     */
    private val availableApps =
        listOf(
            FaceDownApp.NONE,
            FaceDownApp.BROWSER,
            FaceDownApp.CONTACTS,
            FaceDownApp.MAIL,
            FaceDownApp.SETTINGS
        )

    /**
     * Shown until both flows have emitted at least once, because combine waits for a value from
     * each before producing anything.
     */
    private val _settingsState =
        MutableStateFlow<FaceDownLockSettingsUiState>(
            FaceDownLockSettingsUiState(
                isLoading = true,
                availableApps = availableApps,
            )
        )
    val settingsState: StateFlow<FaceDownLockSettingsUiState> =
        _settingsState.asStateFlow()

    init {
        // Example: enabled false with a stored app of MAIL yields selectedApp NONE, while the
        // stored app itself is left unchanged.
        combine(getFaceDownLockEnabledUseCase(), getSelectedFaceDownAppUseCase()) { enabled, app ->
            FaceDownLockSettingsUiState(
                isLoading = false,
                isEnabled = enabled,
                availableApps = availableApps,
                selectedApp = if (!enabled) FaceDownApp.NONE else app,
            )
        }.catch { e ->
            Log.e("FaceDownLockVM", "Error collecting settings state", e)
            // The upstream stops after an error, so the state stays at this value, with the UI
            // state's defaults for enabled and selection, for the rest of this view model's life.
            emit(
                FaceDownLockSettingsUiState(
                    isLoading = false,
                    availableApps = availableApps,
                )
            )
        }.onEach { uiState ->
            _settingsState.value = uiState
        }.launchIn(viewModelScope)
    }

    fun toggleFaceDownLock(
        context: Context,
        enabled: Boolean,
    ) {
        viewModelScope.launch {
            try {
                // Saved before the monitor call, so if saving throws, the monitor is not touched
                // and the error is only logged.
                setFaceDownLockEnabledUseCase(enabled)
                if (enabled) {
                    // getInstance may return null, in which case the setting is saved but no
                    // monitor call is made.
                    AppMonitor.getInstance(context)?.let {
                        // Enable required features for face-down lock
                        it.enableFaceDown()
                    }
                } else {
                    AppMonitor.getInstance(context)?.let {
                        // Disable features when turning off face-down lock
                        it.disableFaceDown()
                    }
                }

                Log.d("FaceDownLockVM", "Toggled FaceDownLock: $enabled")
            } catch (e: Exception) {
                Log.e("FaceDownLockVM", "Error toggling FaceDownLock", e)
            }
        }
    }

    fun selectApp(app: FaceDownApp) {
        // Access isEnabled through the current state value
        if (_settingsState.value.isEnabled) {
            viewModelScope.launch {
                try {
                    setSelectedFaceDownAppUseCase(app)
                    Log.d("FaceDownLockVM", "Selected app: ${app.name}")
                } catch (e: Exception) {
                    Log.e("FaceDownLockVM", "Error selecting app", e)
                }
            }
        } else {
            Log.w("FaceDownLockVM", "Cannot select app when feature is disabled.")
        }
    }
}
