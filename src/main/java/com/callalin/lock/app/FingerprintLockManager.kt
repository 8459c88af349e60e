/*
 * Backs the biometric lock with BiometricAuthUtil for hardware checks and prompts, and with a
 * Boolean preference stored through PreferenceHelper for the on/off setting. The lock counts as
 * enabled only when the hardware is available and the preference is true. Losing availability
 * therefore turns it off without touching the stored flag.
 */
package com.callalin.lock.app

import android.annotation.SuppressLint
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import app.util.PreferenceHelper

class FingerprintLockManager(
    @param:SuppressLint("StaticFieldLeak") private var application: Application
) :
    LockService() {
    private val biometricAuthUtil = BiometricAuthUtil(application)

    override fun authenticateWithBiometric(
        activity: AppCompatActivity,
        listener: BiometricAuthUtil.AuthResultListener
    ) {
        // Returns silently when disabled, and the listener receives nothing.
        if (!isBiometricLockEnabled()) return
        biometricAuthUtil.authenticate(activity, listener)
    }

    override fun releaseBiometric() {
        biometricAuthUtil.release()
    }

    override fun disableBiometricLock(): Boolean {
        PreferenceHelper.putBoolean2(
            FINGER_LOCK_KEY,
            false,
            application
        )
        return true
    }

    override fun enableBiometricLock(): Boolean {
        // Refuses to store true when biometrics are unavailable and returns false, whereas
        // disabling always writes false and returns true.
        if (biometricAuthUtil.isAvailable()) {
            PreferenceHelper.putBoolean2(
                FINGER_LOCK_KEY,
                true,
                application
            )
            return true
        }
        return false
    }

    override fun isBiometricAvailable(): Boolean {
        return biometricAuthUtil.isAvailable()
    }

    override fun isBiometricEnrolled(): Boolean {
        return biometricAuthUtil.isEnrolled()
    }

    override fun isBiometricLockEnabled(): Boolean {
        return biometricAuthUtil.isAvailable() && PreferenceHelper.getBoolean2(
            FINGER_LOCK_KEY,
            false,
            application
        )
    }

    companion object {
        private const val FINGER_LOCK_KEY = "finger_lock_key"
    }
}
