/*
 * An activity that either unlocks the app with a PIN or biometrics, or walks the user through
 * setting a normal or decoy PIN, and returns RESULT_OK or RESULT_CANCELED to its caller. onCreate
 * reads intent extras to pick the starting mode. The Compose content then switches screens
 * whenever the observable mode state changes. In the unlock flow, onResume posts a debounced task
 * to the main-thread handler that starts biometric authentication, with this activity as the
 * result listener. Successful unlocks record the attempt in a lifecycle coroutine and then finish,
 * while failed biometric attempts are only recorded; onStop cancels the pending task and releases
 * biometrics.
 */
package com.callalin.activities.lock

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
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
import com.callalin.presentation.viewmodels.PinLockUiState
import com.callalin.presentation.viewmodels.PinLockViewModel
import app.lock.PinLockSetupScreen
import app.lock.PinLockSetupSuccessScreen
import app.lock.PinLockUnlockScreen
import app.util.UserHelper
import security.AttemptRecorder
import model.PinLockMode
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.androidx.compose.koinViewModel
import theme.ThemeContent

/**
 * Screen for unlocking with a PIN or biometrics, and for setting up the PIN or a decoy PIN.
 */
class PinLockActivity : BaseComposeActivity(), KoinComponent, BiometricAuthUtil.AuthResultListener {

    /**
     * From the "is_going_home" extra; when true, back sends the user to the home screen and this
     * activity is left in place.
     */
    private var isGoingHome = false
    /**
     * Forced true for decoy setup and by the forgot-password path; while true, onResume does not
     * schedule the biometric prompt.
     */
    private var setupMode = false
    private var isDecoyPasswordSetup = false

    /**
     * Resolved lazily by Koin on the first read of attemptRecorder.
     */
    private val recorderLazy: Lazy<AttemptRecorder> = inject()

    /**
     * Held in Compose state so that assigning mode recomposes the when block in setContent.
     */
    private val modeState = mutableStateOf(PinLockMode.UNLOCK)
    private var mode: PinLockMode
        get() = this.modeState.value
        private set(value) {
            this.modeState.value = value
        }

    private val attemptRecorder: AttemptRecorder
        get() = this.recorderLazy.value

    private var biometricVerified = false

    /**
     * Set by the setup screen and read by the SETUP_SUCCESS branch, which shows the PIN to the
     * user.
     */
    private val pinState = mutableStateOf<String?>(null)
    private var pin: String?
        get() = this.pinState.value
        set(value) {
            this.pinState.value = value
        }

    private val message = mutableStateOf<String?>(null)
    /**
     * Wall-clock time of the last message shown, used only by showMessage for throttling.
     */
    private var lastMessageTime = 0L

    private val handler = Handler(Looper.getMainLooper())

    /**
     * One 500 ms window serves both the biometric-start debounce and the message throttle.
     */
    private val retryDelayMillis = 500L
    private var lastAttemptTime: Long = 0L
    /**
     * Example: lastAttemptTime=1000 and now=1200 gives delta 200, so the task reposts itself for
     * 300 ms; at now=1500 the delta is 500 and authentication starts.
     */
    private val lockCheckTask = object : Runnable {
        override fun run() {
            val now = SystemClock.elapsedRealtime()
            val delta = now - lastAttemptTime

            // still within debounce window -> schedule the next check after remaining ms
            if (delta < retryDelayMillis) {
                val next = retryDelayMillis - delta
                // Removing first keeps at most one pending copy of this task in the queue.
                handler.removeCallbacks(this)
                handler.postDelayed(this, next)
                return
            }

            // window elapsed -> start biometric authentication and record attempt time
            lastAttemptTime = now
            AppLockManager.authenticateWithBiometric(this@PinLockActivity, this@PinLockActivity)
        }
    }

    private fun showMessage(msg: String) {
        val now = System.currentTimeMillis()
        // A second message within 500 ms is dropped, so after a failure at t, an error at t+100 is
        // never shown.
        if (now - lastMessageTime < retryDelayMillis) {
            return
        }
        message.value = msg
        lastMessageTime = now
    }

    override fun onBackPressed() {
        if (isGoingHome) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        } else {
            handleBackNavigation()
        }
    }

    private fun handleBackNavigation() {
        // Checked in this order: decoy setup cancels, setup that was launched as setup cancels,
        // setup reached from unlock returns to unlock, and anything else cancels.
        if (isDecoyPasswordSetup) {
            setResult(RESULT_CANCELED)
            finish()
        } else if (setupMode && mode == PinLockMode.SETUP) {
            // 返回时要设置为取消状态
            setResult(RESULT_CANCELED)
            finish()
        } else if (mode == PinLockMode.SETUP) {
            mode = PinLockMode.UNLOCK
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun recordUnlockAttempt(success: Boolean, isDecoy: Boolean) {
        // Decoy mode is set before the coroutine starts, so it is already in place when this
        // activity finishes.
        AppLockManager.setDecoyMode(isDecoy)

        lifecycleScope.launch {
            try {
                attemptRecorder.record(applicationContext, success, isDecoy)
                Log.d(
                    TAG,
                    "Unlock attempt recorded: Success=$success, Decoy=$isDecoy"
                )
            } catch (e: Exception) {
                Log.e(TAG, "Failed to record unlock break-in attempt", e)
            } finally {
                // Runs in finally, so the unlock still completes with RESULT_OK even if recording
                // throws.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    private fun recordFingerprintAttempt(success: Boolean, isDecoy: Boolean) {
        // Unlike recordUnlockAttempt, this does not finish, so the user stays on the lock screen
        // and can retry.
        lifecycleScope.launch {
            try {
                attemptRecorder.record(applicationContext, success, isDecoy)
                Log.d(
                    TAG,
                    "Fingerprint attempt recorded: Success=$success, Decoy=$isDecoy"
                )
            } catch (e: Exception) {
                Log.e(TAG, "Failed to record fingerprint break-in attempt", e)
            }
        }
    }

    @Composable
    private fun PinSetupComposable(isDecoy: Boolean, onPinEntered: (String) -> Unit, onBack: () -> Unit) {
        // The screen reports only a flag; the saved PIN is in its view model's Success state.
        val model: PinLockViewModel = koinViewModel()
        PinLockSetupScreen(model = model, isDecoy = isDecoy, onShowSuccess = { onPinEntered((model.stateFlow.value as PinLockUiState.Success).pin) }, onBackClick = onBack, modifier = Modifier.fillMaxSize())
    }

    @Composable
    private fun PinUnlockComposable(onSetup: () -> Unit, message: String?, enableBiometric: Boolean) {
        PinLockUnlockScreen(
            onUnlocked = { isDecoy -> recordUnlockAttempt(true, isDecoy) },
            onForgotPassword = onSetup,
            instructionOverride = message,
            containerModifier = Modifier.fillMaxSize()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isGoingHome = intent.getBooleanExtra("is_going_home", false)
        setupMode = intent.getBooleanExtra("setup_mode", false)
        isDecoyPasswordSetup = intent.getBooleanExtra("is_setting_decoy_password", false)
        if (isDecoyPasswordSetup) {
            // This runs before mode is chosen, so a decoy setup always starts on the setup screen.
            setupMode = true // setting a decoy PIN always runs in setup mode
        }

        // Determine initial mode
        mode = if (setupMode) PinLockMode.SETUP else PinLockMode.UNLOCK

        setContent {
            ThemeContent {
                val onComplete = {
                    setResult(RESULT_OK)
                    finish()
                }

                when (mode) {
                    PinLockMode.SETUP -> {
                        // A logged-in user finishes right after saving the PIN; anyone else first
                        // sees the success screen.
                        PinSetupComposable(isDecoyPasswordSetup, onPinEntered = {
                            pin = it
                            val isLogin = UserHelper.isLoggedIn(this)
                            if (isLogin) {
                                onComplete()
                            } else {
                                mode = PinLockMode.SETUP_SUCCESS
                            }
                        }, onBack = ::handleBackNavigation)
                    }

                    PinLockMode.SETUP_SUCCESS -> {
                        // Only a non-decoy PIN is shown; for a decoy setup, or with no PIN stored,
                        // the activity completes with RESULT_OK.
                        if (!isDecoyPasswordSetup && pin != null) {
                            PinLockSetupSuccessScreen(
                                pin = pin!!,
                                onConfirm = onComplete,
                                onDismiss = onComplete
                            )
                        } else {
                            onComplete()
                        }
                    }

                    PinLockMode.UNLOCK -> {
                        val enableBiometric = AppLockManager.isBiometricLockEnabled()

                        // Forgot password switches to setup and sets setupMode, so back then
                        // cancels instead of returning to unlock, and onResume no longer prompts
                        // for biometrics.
                        PinUnlockComposable(onSetup = {
                            mode = PinLockMode.SETUP
                            setupMode = true
                        }, message = message.value, enableBiometric = enableBiometric)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "PinLockActivity"
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        biometricVerified = true
        val successMsg = getString(R.string.biometric_verify_success)
        showMessage(successMsg)
        // Biometric unlocks always count as non-decoy, and recordUnlockAttempt then finishes the
        // activity.
        val isDecoy = false
        recordUnlockAttempt(true, isDecoy)
    }

    override fun onAuthenticationFailed() {
        val failedMsg = getString(R.string.biometric_verify_failed)
        showMessage(failedMsg)
        recordFingerprintAttempt(false, false)
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Shows the system's error text; errors are recorded as failed, non-decoy attempts, just
        // like failures.
        showMessage(errString.toString())
        recordFingerprintAttempt(false, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume outside setup; after 500 ms the task applies its own debounce
        // against lastAttemptTime.
        if (!setupMode) {
            handler.removeCallbacks(lockCheckTask)
            handler.postDelayed(lockCheckTask, retryDelayMillis) // 500ms 去抖动
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Cancels any pending prompt so it cannot start while the activity is stopped; the next
        // onResume schedules it again.
        handler.removeCallbacks(lockCheckTask)
        AppLockManager.releaseBiometric()
    }
}
