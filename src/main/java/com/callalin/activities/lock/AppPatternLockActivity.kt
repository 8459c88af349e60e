/*
 * Checks each finished pattern against the unlock pattern first and then the decoy pattern, both
 * through AppLockManager. It records which one matched in the decoy mode flag, then finishes with
 * RESULT_OK. The fingerprint icon starts an optional biometric prompt, which always unlocks in
 * normal mode. A wrong pattern is marked on the view and the screen stays open. The biometric
 * session is released whenever the screen stops.
 */
package com.callalin.activities.lock

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.databinding.DataBindingUtil
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityAppPatternlockBinding
import com.callalin.lock.app.AppLockManager
import com.callalin.lock.app.BiometricAuthUtil
import com.callalin.lock.app.LockPatternView

/**
 * Unlock screen for the pattern lock. Finishes with RESULT_OK after the unlock pattern, or after
 * the decoy pattern with decoy mode switched on.
 */
class AppPatternLockActivity : AppCompatActivity(), LockPatternView.OnPatternListener,
    BiometricAuthUtil.AuthResultListener {

    private lateinit var binding: ActivityAppPatternlockBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_patternlock)
        binding.patternLockView.setOnPatternListener(this)
        // The fingerprint icon is only offered when the biometric lock is also on.
        if (AppLockManager.isBiometricLockEnabled()) {
            binding.ivFingerPrint.setOnClickListener {
                // Unlike the fingerprint-only screen, the prompt opens only when the icon is
                // tapped, not on resume.
                AppLockManager.authenticateWithBiometric(this, this)
            }
        } else {
            binding.ivFingerPrint.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
        AppLockManager.releaseBiometric()
    }

    override fun onPatternStart() {
        // Starting a new drawing replaces any wrong-pattern or fingerprint message with the
        // drawing hint.
        binding.tvState.setText(R.string.pattern_lock_draw_hint)
    }

    /**
     * Clearing the pattern and adding single cells change nothing; only the start and the finished
     * pattern update the screen.
     */
    override fun onPatternCleared() {
    }

    override fun onPatternCellAdded(pattern: List<LockPatternView.Cell>) {
    }

    override fun onPatternDetected(pattern: List<LockPatternView.Cell>) {
        when {
            // Checked first, so a pattern that passes both the unlock and the decoy check opens
            // normal mode.
            AppLockManager.verifyUnlockPattern(pattern) -> {
                AppLockManager.setDecoyMode(false)
                unlock()
            }
            // The decoy pattern also opens the app, but in decoy mode.
            AppLockManager.verifyPattern(pattern) -> {
                AppLockManager.setDecoyMode(true)
                unlock()
            }
            else -> {
                binding.patternLockView.displayMode = LockPatternView.DisplayMode.Wrong
                binding.tvState.setText(R.string.pl_wrong_pattern)
            }
        }
    }

    private fun unlock() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // Biometric success clears any decoy flag left from an earlier decoy unlock.
        AppLockManager.setDecoyMode(false)
        unlock()
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // No error closes this screen, because the pattern remains as a way in.
        binding.tvState.text = errString
    }

    override fun onAuthenticationFailed() {
        binding.tvState.setText(R.string.fingerprint_not_recognized)
    }
}
