/*
 * Keeps the fingerprint lock screen's state in one StateFlow. checkBiometricStatus, which
 * refreshBiometricStatus and onResume also call, rebuilds the whole state from a fresh
 * BiometricAuthUtil and AppLockManager's stored switch. enableBiometricLock and
 * disableBiometricLock change the switch and then read it back.
 */
package com.callalin.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import app.settings.FingerprintLockManageUiState
import com.callalin.lock.app.AppLockManager
import com.callalin.lock.app.BiometricAuthUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * State of the fingerprint lock screen: device support, enrolment and the in-app switch.
 */
class BiometricLockManageViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(FingerprintLockManageUiState())
    val uiState: StateFlow<FingerprintLockManageUiState> = _uiState.asStateFlow()

    fun checkBiometricStatus(context: Context) {
        val util = BiometricAuthUtil(context)
        // The state is replaced as a whole, so isLoading always ends false and any earlier field
        // values are dropped.
        _uiState.value = FingerprintLockManageUiState(
            isSupported = util.isAvailable(),
            isEnrolled = util.isEnrolled(),
            isAppEnabled = AppLockManager.isBiometricLockEnabled(),
            isLoading = false
        )
    }

    fun refreshBiometricStatus(context: Context) {
        checkBiometricStatus(context)
    }

    // The user may have enrolled a fingerprint in system settings meanwhile
    fun onResume(context: Context) {
        checkBiometricStatus(context)
    }

    fun enableBiometricLock() {
        AppLockManager.enableBiometric()
        // The switch is read back rather than set to true, so it shows what AppLockManager
        // actually stored.
        _uiState.update { it.copy(isAppEnabled = AppLockManager.isBiometricLockEnabled()) }
    }

    fun disableBiometricLock() {
        AppLockManager.disableBiometric()
        _uiState.update { it.copy(isAppEnabled = AppLockManager.isBiometricLockEnabled()) }
    }
}
