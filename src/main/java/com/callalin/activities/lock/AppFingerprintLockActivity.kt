/*
 * Shows the biometric prompt through AppLockManager each time the screen resumes, and releases it
 * when the screen stops. Success finishes with RESULT_OK and backing out finishes with
 * RESULT_CANCELED. Other errors and failed matches only change the status text.
 */
package com.callalin.activities.lock

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.databinding.DataBindingUtil
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityAppFingerprintBinding
import com.callalin.lock.app.AppLockManager
import com.callalin.lock.app.BiometricAuthUtil

/**
 * Unlock screen used when fingerprint is the only lock. Finishes with RESULT_OK after a
 * successful biometric check.
 */
class AppFingerprintLockActivity : AppCompatActivity(), BiometricAuthUtil.AuthResultListener {

    private lateinit var binding: ActivityAppFingerprintBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_fingerprint)
        // Tapping the icon shows the prompt again after it was dismissed.
        binding.ivFingerPrint.setOnClickListener { showPrompt() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the prompt reappears after the user switches
        // away and back.
        showPrompt()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the call in onResume: leaving the screen ends the session, and onResume opens
        // a new one.
        AppLockManager.releaseBiometric()
    }

    private fun showPrompt() {
        // Resets the status text so an earlier error message is not left next to a new prompt.
        binding.tvState.setText(R.string.fingerprint_unlock_hint)
        AppLockManager.authenticateWithBiometric(this, this)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        setResult(RESULT_OK)
        finish()
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // The user backing out of the prompt leaves the lock screen; other errors stay here.
        if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        // For example, on a lockout error the message is shown, and the icon can be tapped to try
        // again.
        binding.tvState.text = errString
    }

    override fun onAuthenticationFailed() {
        // A finger that does not match leaves the prompt listening; only the text changes.
        binding.tvState.setText(R.string.fingerprint_not_recognized)
    }
}
