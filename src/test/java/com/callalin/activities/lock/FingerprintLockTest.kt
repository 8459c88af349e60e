/*
 * Covers turning the biometric lock on from ManageBiometricLockActivity and unlocking with it. A
 * rejected finger leaves the lock off and shows a failure toast, while an accepted finger turns it
 * on; afterwards the PIN unlock screen offers the fingerprint and finishes OK. A second test makes
 * the fingerprint the only lock and checks that AppFingerprintLockActivity shows a not-recognized
 * message on a rejection and finishes OK on success. Each step waits on settle for the prompt,
 * toast or finishing state before asserting, and tearDown clears AppLockManager's static lock and
 * decoy state.
 */
package com.callalin.activities.lock

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.widget.TextView
import com.callalin.lock.app.AppLockManager
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import testutil.ComposeNodes
import java.time.Duration
import testutil.settle

/**
 * The device gets an enrolled biometric through Robolectric's BiometricManager shadow, and the
 * framework BiometricPrompt that androidx.biometric shows is answered through its shadow, so the
 * app's own BiometricAuthUtil callbacks run.
 */
@RunWith(RobolectricTestRunner::class)
class FingerprintLockTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun giveTheDeviceAFingerprint() {
        // Runs before each test, so BiometricManager reports that the device can authenticate.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(true)
    }

    @After
    fun tearDown() {
        AppLockManager.setDecoyMode(false)
        AppLockManager.resetAllLocks()
        stopKoin()
    }

    /**
     * A current prompt exists only while an authentication session is open.
     */
    private fun promptShowing() = ShadowBiometricPrompt.getCurrentPrompt() != null

    @Test
    fun fingerprintTurnedOnOnItsScreenUnlocksThePinLock() {
        // With a PIN set, the unlock screen chosen later is the PIN screen.
        AppLockManager.setPinPassword("1357")
        val manage = Robolectric.buildActivity(ManageBiometricLockActivity::class.java).setup().get()
        // Waits for the Compose content to show the enable row.
        settle { ComposeNodes.node(manage, app.getString(R.string.enable_biometric_lock)) != null }

        // A finger the sensor rejects leaves the lock off.
        ComposeNodes.click(manage, app.getString(R.string.enable_biometric_lock))
        settle { promptShowing() }
        assertTrue(promptShowing())
        // Reports one rejected finger. The same session stays open and is later answered with a
        // success.
        ShadowBiometricPrompt.failCurrentSessionOnce()
        settle { ShadowToast.getTextOfLatestToast() == app.getString(R.string.auth_failed_toast) }
        assertEquals(app.getString(R.string.auth_failed_toast), ShadowToast.getTextOfLatestToast())
        // A rejection does not enable the lock.
        assertFalse(AppLockManager.isBiometricLockEnabled())

        // The enrolled finger turns it on.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        settle { AppLockManager.isBiometricLockEnabled() }
        assertTrue(AppLockManager.isBiometricLockEnabled())
        // The success toast replaces the failure toast.
        assertEquals(app.getString(R.string.biometric_enabled_success), ShadowToast.getTextOfLatestToast())
        settle { ComposeNodes.node(manage, app.getString(R.string.biometric_lock_app_enabled_desc)) != null }
        assertNotNull(ComposeNodes.node(manage, app.getString(R.string.biometric_lock_app_enabled_desc)))

        // With a PIN set the PIN screen is the unlock screen; it offers the fingerprint after 0.5 s.
        AppLockManager.startLockActivity(app, 0)
        // The Intent that startLockActivity started.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PinLockActivity::class.java.name, next.component!!.className)
        val unlock = Robolectric.buildActivity(PinLockActivity::class.java, next).setup().get()
        // Advances 0.6 s, past the PIN screen's 0.5 s delay before it shows the fingerprint
        // prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        settle { promptShowing() }
        assertTrue(promptShowing())
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        settle { unlock.isFinishing }
        assertTrue(unlock.isFinishing)
        // A successful fingerprint closes the PIN screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).resultCode)
        // The fingerprint unlock does not turn on decoy mode.
        assertFalse(AppLockManager.isDecoyMode())
    }

    @Test
    fun fingerprintAsTheOnlyLockOpensWithTheEnrolledFinger() {
        // Turns on only the fingerprint, with no PIN.
        AppLockManager.enableBiometric()
        assertTrue(AppLockManager.isBiometricLockEnabled())
        AppLockManager.startLockActivity(app, 0)
        val next = shadowOf(app).nextStartedActivity
        // With no PIN set, the fingerprint screen is the unlock screen.
        assertEquals(AppFingerprintLockActivity::class.java.name, next.component!!.className)

        val unlock = Robolectric.buildActivity(AppFingerprintLockActivity::class.java, next).setup().get()
        settle { promptShowing() }
        ShadowBiometricPrompt.failCurrentSessionOnce()
        val state: TextView = unlock.findViewById(R.id.tv_state)!!
        // The rejection is reported in the screen's tv_state text, not by closing the screen.
        settle { state.text.toString() == app.getString(R.string.fingerprint_not_recognized) }
        assertEquals(app.getString(R.string.fingerprint_not_recognized), state.text.toString())
        // The screen stays open after a rejection.
        assertFalse(unlock.isFinishing)

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        settle { unlock.isFinishing }
        assertTrue(unlock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).resultCode)
    }
}
