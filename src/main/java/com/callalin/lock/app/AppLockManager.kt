/*
 * Acts as one process-wide entry point for the app's locks. It resolves four lock backends through
 * Koin and forwards setup, verification, reset and status queries to them. The pattern, PIN and
 * calculator locks hold passcodes and optional decoys, while the biometric backend only toggles
 * and runs authentication. startLockActivity combines the status queries to pick which unlock
 * screen to open. A separate decoy/normal mode lives in a StateFlow that changes only through
 * setDecoyMode, and none of the reset methods touch it.
 */
package com.callalin.lock.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.zenvaro.terence.sneaker.R
import com.callalin.activities.lock.AppFingerprintLockActivity
import com.callalin.activities.lock.AppPatternLockActivity
import com.callalin.activities.lock.CalculatorLockActivity
import com.callalin.activities.lock.PinLockActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AppLockManager : KoinComponent {

    /**
     * Koin resolves each backend lazily on first access, so a missing definition fails only when a
     * method that uses that backend is first called.
     */
    private val patternLock: LockManager by inject()
    private val biometricLock: LockService by inject()
    private val calculatorLock: LockPolicy by inject()
    private val pinLock: LockController by inject()
    /**
     * Starts as NORMAL each time the process starts because it is held only in memory. modeFlow
     * exposes it read-only so observers react to setDecoyMode.
     */
    private val modeState = MutableStateFlow(LockMode.NORMAL)
    val modeFlow: StateFlow<LockMode> = modeState.asStateFlow()

    /**
     * Check if any lock is enabled
     */
    fun hasAnyLock(): Boolean {
        // True when any passcode lock is enabled or biometric is turned on, so biometric alone
        // counts here even though isAnyLockEnabled ignores it.
        return isAnyLockEnabled() || isBiometricLockEnabled()
    }

    fun isPatternEnabled(): Boolean {
        return patternLock.hasPasscode()
    }

    fun isPinEnabled(): Boolean {
        return pinLock.isEnabled()
    }

    fun isAnyLockEnabled(): Boolean {
        // Biometric is left out here; hasAnyLock adds it.
        return isPatternEnabled() || isPinEnabled() || isCalculatorLockEnabled()
    }

    /**
     * Each paired reset calls only the two named backends, leaving the third passcode lock and
     * biometric untouched.
     */
    fun resetPatternAndPin() {
        patternLock.clearAll()
        pinLock.reset()
    }

    fun resetPinAndCalculator() {
        pinLock.reset()
        calculatorLock.clearAllCalculatorPasscodes()
    }

    fun resetPatternAndCalculator() {
        patternLock.clearAll()
        calculatorLock.clearAllCalculatorPasscodes()
    }

    fun setDecoyMode(isDecoy: Boolean) {
        val mode = if (isDecoy) LockMode.DECOY else LockMode.NORMAL
        modeState.value = mode
        Log.i("AppLockManager", "Current mode set to: $mode")
    }

    fun setPatternDecoyPassword(decoyPassword: String) {
        patternLock.setDecoyPattern(decoyPassword)
    }

    fun setPinDecoyPassword(decoyPassword: String) {
        pinLock.setDecoyPattern(decoyPassword)
    }

    fun setPatternPassword(password: String) {
        patternLock.setPasscode(password)
    }

    fun setPinPassword(password: String) {
        pinLock.setPasscode(password)
    }

    fun startLockActivity(context: Context, requestCode: Int) {
        // All four states are read once up front, so the screen choice below uses one consistent
        // snapshot.
        val isBiometricEnabled = isBiometricLockEnabled()
        val isPatternLockEnabled = isPatternEnabled()
        val isCalculatorEnabled = isCalculatorLockEnabled()
        val isPinEnabled = isPinEnabled()

        val intent = Intent().apply {
            // Set to true on every launch from this method.
            putExtra("is_going_home", true)
            // Starting an activity from a non-Activity context, such as an Application or Service,
            // requires the new-task flag.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            setClass(
                context,
                when {
                    // The priority is PIN, then calculator, then fingerprint only when no passcode
                    // lock is on, then pattern. For example, with PIN and pattern enabled the PIN
                    // screen opens, and with biometric plus pattern the pattern screen opens.
                    isPinEnabled -> PinLockActivity::class.java
                    isCalculatorEnabled -> CalculatorLockActivity::class.java
                    // By this branch PIN and calculator are already known to be off, so only the
                    // pattern flag can still block the fingerprint screen.
                    isBiometricEnabled && (isPatternLockEnabled || isCalculatorEnabled || isPinEnabled).not() ->
                        AppFingerprintLockActivity::class.java

                    isPatternLockEnabled -> AppPatternLockActivity::class.java
                    else -> AppPatternLockActivity::class.java.apply {
                        // apply runs here only for its logging and still returns the pattern
                        // screen class, so a call with no lock enabled opens the pattern screen.
                        Log.e("AppLockManager", "startLockActivity called but no lock is enabled!")
                    }
                }
            )
        }

        // An Activity caller gets the result back under requestCode and a slide-up entry
        // animation, while other contexts start the screen without a result.
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.slide_up, R.anim.do_nothing)
        } else {
            context.startActivity(intent)
        }
    }

    fun verifyCalculatorPasscode(passcode: String): Boolean {
        return calculatorLock.verifyCalculatorPasscode(passcode)
    }

    fun verifyDecoyCalculatorPasscode(passcode: String): Boolean {
        return calculatorLock.verifyDecoyCalculatorPasscode(passcode)
    }

    fun verifyPattern(pattern: List<PatternLockViewListener.Dot>): Boolean {
        return patternLock.matchesDecoyPattern(pattern)
    }

    fun verifyDecoyPin(pin: String): Boolean {
        return pinLock.checkDecoyPattern(pin)
    }

    fun verifyUnlockPattern(pattern: List<PatternLockViewListener.Dot>): Boolean {
        return patternLock.unlockWithPattern(pattern)
    }

    fun verifyPin(pin: String): Boolean {
        return pinLock.checkPasscode(pin)
    }

    /**
     * Authenticate with biometric
     */
    fun authenticateWithBiometric(
        activity: AppCompatActivity,
        listener: BiometricAuthUtil.AuthResultListener
    ) {
        // Returns without calling the listener when biometric is off, so a caller waiting on a
        // callback must check isBiometricLockEnabled first.
        if (!isBiometricLockEnabled()) {
            return
        }
        biometricLock.authenticateWithBiometric(activity, listener)
    }

    /**
     * Release biometric resources
     */
    fun releaseBiometric() {
        // Skips the release entirely while biometric is disabled.
        if (!isBiometricLockEnabled()) {
            return
        }
        biometricLock.releaseBiometric()
    }

    fun setupPattern(
        context: Context,
        firstPassword: String,
        confirmPattern: List<PatternLockViewListener.Dot>
    ): Boolean {
        return patternLock.matchesPasscode(context, firstPassword, confirmPattern)
    }

    fun setupDecoyPattern(
        context: Context,
        firstPassword: String,
        confirmPattern: List<PatternLockViewListener.Dot>
    ): Boolean {
        return patternLock.matchesPattern(context, firstPassword, confirmPattern)
    }

    /**
     * Clears the primary and decoy passcodes for pattern, calculator and PIN and turns biometric
     * off; the decoy mode in modeState is left unchanged.
     */
    fun resetAllLocks() {
        clearAllPatternLocks()
        disableBiometric()
        clearAllCalculatorLocks()
        clearAllPinLocks()
    }

    fun clearAllCalculatorLocks() {
        calculatorLock.clearAllCalculatorPasscodes()
        calculatorLock.clearDecoyCalculatorPasscode()
    }

    fun clearAllDecoys() {
        patternLock.clearDecoyPattern()
        calculatorLock.clearDecoyCalculatorPasscode()
        pinLock.clearPattern()
    }

    fun disableBiometric() {
        biometricLock.disableBiometricLock()
    }

    fun clearAllPatternLocks() {
        patternLock.clearAll()
        patternLock.clearDecoyPattern()
    }

    fun clearAllPinLocks() {
        pinLock.reset()
        pinLock.clearPattern()
    }

    fun enableBiometric() {
        biometricLock.enableBiometricLock()
    }

    fun getModeName(): String? {
        // Returns null rather than a name in normal mode.
        return if (modeState.value == LockMode.DECOY) "decoy" else null
    }

    fun isBiometricAvailable(): Boolean {
        return biometricLock.isBiometricAvailable()
    }

    fun isBiometricLockEnabled(): Boolean {
        return biometricLock.isBiometricLockEnabled()
    }

    fun isBiometricEnrolled(): Boolean {
        return biometricLock.isBiometricEnrolled()
    }

    fun isCalculatorLockEnabled(): Boolean {
        return calculatorLock.hasCalculatorPasscode()
    }

    fun isDecoyCalculatorEnabled(): Boolean {
        return calculatorLock.hasDecoyCalculatorPasscode()
    }

    fun isDecoyMode(): Boolean = modeState.value == LockMode.DECOY

    /**
     * A decoy counts only when its lock's primary passcode is also enabled. For example, a stored
     * decoy PIN with the PIN lock disabled makes that pair false.
     */
    fun isAnyDecoyEnabled(): Boolean {
        return (isPinEnabled() && isDecoyPinEnabled()) ||
                (isCalculatorLockEnabled() && isDecoyCalculatorEnabled()) ||
                (isPatternEnabled() && isDecoyPatternEnabled())
    }

    fun isDecoyPatternEnabled(): Boolean = patternLock.hasDecoyPattern()

    fun isDecoyPinEnabled(): Boolean {
        return pinLock.isLockSet()
    }
}
