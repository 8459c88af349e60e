/*
 * Runs a calculator-style lock screen that either unlocks the app with a passcode or biometrics,
 * or sets a new normal or decoy passcode. Intent extras read in onCreate pick the mode, and
 * screenState decides which composable is drawn. The biometric prompt is posted 200 ms after each
 * resume outside setup mode and is removed again on stop and destroy. Attempts are written through
 * AttemptRecorder in lifecycleScope coroutines. A successful unlock sets decoy mode, records the
 * attempt and then finishes with RESULT_OK even if recording throws.
 */
package com.callalin.activities.lock

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.compose.setContent
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.zenvaro.terence.sneaker.R
import com.callalin.activities.base.BaseComposeActivity
import com.callalin.lock.app.AppLockManager
import com.callalin.lock.app.BiometricAuthUtil
import kotlinx.coroutines.launch
import app.lock.CalculatorLockSetupScreen
import app.lock.LockMessage
import app.lock.LockScreenContent
import app.lock.MessageType
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools
import security.AttemptRecorder
import theme.ThemeContent
import app.util.ErrorReporter

class CalculatorLockActivity : BaseComposeActivity(), BiometricAuthUtil.AuthResultListener, KoinComponent {

    /**
     * Resolved from Koin only when first used, so the lookup happens on the first recorded
     * attempt.
     */
    private val repository: AttemptRecorder by lazy(KoinPlatformTools.defaultLazyMode()) { getKoin().get<AttemptRecorder>() }

    /**
     * When true, back opens the device home screen instead of closing this activity.
     */
    private var isGoingHome = false
    private var isSetupMode = false
    /**
     * onCreate forces isSetupMode on whenever this is true.
     */
    private var isSettingDecoyPassword = false
    private var biometricFailed = false
    /**
     * Guards onAuthenticationSucceeded so a repeated success callback cannot record a second time
     * or call finish twice.
     */
    private var biometricSucceeded = false

    /**
     * Read inside setContent, so each write recomposes and swaps the shown screen.
     */
    private val screenState = mutableStateOf(LockScreenState.UNLOCK)
    private val passcodeState = mutableStateOf<String?>(null)
    private val resultState = mutableStateOf<LockMessage?>(null)
    /**
     * Starts at 0, so the first message always passes the 500 ms check in showResult.
     */
    private var lastResultTimeMillis = 0L

    // Shows the biometric prompt; kept as one instance so it can be removed from the handler again
    private var pendingLockAction: Runnable = Runnable {
        AppLockManager.authenticateWithBiometric(this, this@CalculatorLockActivity)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    @Composable
    private fun CalculatorLockScreen(
        onFinish: () -> Unit,
        message: LockMessage? = null
    ) {
        LockScreenContent(
            onUnlockAttempt = { isDecoyPassword ->
                recordUnlockAttempt(true, isDecoyPassword)
            },
            onWrongAttempt = {
                recordAttempt(success = false, decoy = false)
            },
            onFinish = onFinish,
            message = message,
            biometricEnabled = AppLockManager.isBiometricLockEnabled(),
            modifier = Modifier.fillMaxSize()
        )
    }

    @Composable
    private fun PasswordSetupScreen(
        isSettingDecoy: Boolean,
        onPasscodeSubmit: (String) -> Unit,
        onBack: () -> Unit
    ) {
        CalculatorLockSetupScreen(
            isDecoy = isSettingDecoy,
            onShowSuccess = onPasscodeSubmit,
            onBackClick = onBack,
            modifier = Modifier.fillMaxSize()
        )
    }

    /**
     * If the activity was launched for setup, or reached setup from the unlock screen (onFinish
     * also sets isSetupMode), back cancels and closes it. Otherwise it also ends with
     * RESULT_CANCELED.
     */
    private fun navigateBack() {
        if (isSettingDecoyPassword) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        if (isSetupMode) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        if (screenState.value == LockScreenState.SETUP) {
            setScreenState(LockScreenState.UNLOCK)
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun recordUnlockAttempt(success: Boolean, isDecoyPassword: Boolean) {
        // Set before the coroutine starts, so decoy mode applies even if recording fails.
        AppLockManager.setDecoyMode(isDecoyPassword)
        lifecycleScope.launch {
            try {
                repository.record(applicationContext, success, isDecoyPassword)
            } catch (e: Exception) {
                Log.e("CalculatorLockActivity", "Failed to record unlock break-in attempt", e)
            } finally {
                // In finally so the unlock always ends the activity with RESULT_OK, whatever
                // happens to the record call.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    private fun setScreenState(state: LockScreenState) {
        screenState.value = state
    }

    private fun savePasscode(passcode: String) {
        passcodeState.value = passcode
    }

    // Messages arriving within 500 ms of the previous one are dropped
    private fun showResult(message: LockMessage) {
        val currentTime = System.currentTimeMillis()
        // Example: a message at t=1000 is shown, one at t=1300 is dropped (300 < 500), and one at
        // t=1500 is shown.
        if (currentTime - lastResultTimeMillis >= 500L) {
            resultState.value = message
            lastResultTimeMillis = currentTime
        }
    }

    /**
     * Fire-and-forget: a failure is only logged, and the lock screen stays open.
     */
    private fun recordAttempt(success: Boolean, decoy: Boolean) {
        lifecycleScope.launch {
            try {
                repository.record(applicationContext, success, decoy)
            } catch (e: Exception) {
                Log.e("CalculatorLockActivity", "Failed to record break-in attempt", e)
            }
        }
    }

    override fun onAuthenticationFailed() {
        // This flag is written here but is not read anywhere in this file.
        biometricFailed = true
        showResult(
            LockMessage(
                text = getString(R.string.biometric_verify_failed),
                type = MessageType.ERROR
            )
        )
        recordAttempt(success = false, decoy = false)
    }

    /**
     * errorCode is not inspected, so every error, including the user cancelling the prompt, is
     * shown and counted as a failed attempt.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        showResult(LockMessage(errString.toString(), MessageType.ERROR))
        recordAttempt(success = false, decoy = false)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        if (biometricSucceeded) return
        biometricSucceeded = true
        showResult(
            LockMessage(
                text = getString(R.string.biometric_verify_success),
                type = MessageType.SUCCESS
            )
        )
        recordUnlockAttempt(true, false)
    }

    override fun onBackPressed() {
        // Any exception from starting the home intent or finishing is reported rather than thrown.
        try {
            if (isGoingHome) {
                val startMain = Intent().apply {
                    action = Intent.ACTION_MAIN
                    addCategory(Intent.CATEGORY_HOME)
                }
                startActivity(startMain)
            } else {
                navigateBack()
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extras default to false, so a plain launch opens the unlock screen.
        isGoingHome = intent.getBooleanExtra("is_going_home", false)
        isSetupMode = intent.getBooleanExtra("setup_mode", false)
        isSettingDecoyPassword = intent.getBooleanExtra("is_setting_decoy_password", false)

        if (isSettingDecoyPassword) {
            isSetupMode = true
        }

        if (isSetupMode) {
            setScreenState(LockScreenState.SETUP)
        } else {
            setScreenState(LockScreenState.UNLOCK)
        }

        setContent {
            ThemeContent {
                when (screenState.value) {
                    LockScreenState.UNLOCK -> {
                        // onFinish moves from unlocking to setting a passcode and marks setup
                        // mode, which stops later resumes from posting the biometric prompt.
                        CalculatorLockScreen(
                            onFinish = {
                                setScreenState(LockScreenState.SETUP)
                                isSetupMode = true
                            },
                            message = resultState.value
                        )
                    }

                    LockScreenState.SETUP -> {
                        PasswordSetupScreen(
                            isSettingDecoy = isSettingDecoyPassword,
                            onPasscodeSubmit = { passcode ->
                                savePasscode(passcode)
                                setScreenState(LockScreenState.SETUP_SUCCESS)
                            },
                            onBack = ::navigateBack
                        )
                    }

                    LockScreenState.SETUP_SUCCESS -> {
                        // Runs during composition. The result carries no data, only RESULT_OK.
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a still-pending prompt so it cannot run after the activity is gone, then frees the
        // biometric resources held by AppLockManager.
        mainHandler.removeCallbacks(pendingLockAction)
        AppLockManager.releaseBiometric()
    }

    override fun onResume() {
        super.onResume()
        if (!isSetupMode) {
            // Posted on every resume so the prompt returns after the user comes back. The 200 ms
            // delay runs on the main looper.
            mainHandler.postDelayed(pendingLockAction, 200L)
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels a prompt that has not run yet when the activity leaves the screen; onResume
        // posts it again.
        mainHandler.removeCallbacks(pendingLockAction)
    }
}
