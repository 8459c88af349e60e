/*
 * Drives the lock settings hub and the screens it opens: changing the PIN twice in one visit,
 * turning the PIN lock off, and using decoy mode's settings. openFromHub taps a hub row by its
 * label and builds whichever activity the hub started, so callers check the type they get.
 * routeFromSplash starts the splash, advances past its wait and returns the class name of the
 * first screen it starts. tapSwitch finds the toggleable node through Compose semantics instead of
 * by text.
 */
package com.callalin.activities.lock

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.util.AgreementHelper
import app.util.SharedPrefs
import com.callalin.activities.sneaker.NewHomeActivity
import com.callalin.activities.sneaker.SplashActivity2
import com.callalin.lock.app.AppLockManager
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.ComposeNodes
import java.time.Duration
import testutil.settle

@RunWith(RobolectricTestRunner::class)
class LockSettingsTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Turns decoy mode off so the next test starts without it.
        AppLockManager.setDecoyMode(false)
        AppLockManager.resetAllLocks()
        // SharedPrefs keeps the first test's preferences for the whole run, so later tests would see these.
        AgreementHelper.setAgreed(false, app)
        SharedPrefs.getInstance().putBoolean3("onboarding_completed", false)
        stopKoin()
    }

    /** Taps [row] on the lock settings hub and opens the screen it starts. */
    @Suppress("UNCHECKED_CAST")
    private fun openFromHub(row: Int): Activity {
        // A fresh hub each call, so each test starts from the hub's first screen.
        val hub = Robolectric.buildActivity(LockSettingActivity::class.java).setup().get()
        ComposeNodes.click(hub, app.getString(row))
        // The Intent the row click started, taken off the queue.
        val next = shadowOf(app).nextStartedActivity
        // The class is loaded from the name in the Intent, so tests don't have to know which
        // screen a row opens.
        val screen = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, next).setup().get()
    }

    /**
     * Enters a PIN one digit key at a time.
     */
    private fun type(screen: Activity, pin: String) = pin.forEach { ComposeNodes.click(screen, it.toString()) }

    /** Taps the screen's switch, whose texts the title and the info card above it also show. */
    private fun tapSwitch(screen: Activity) {
        // Starts from the node showing enable_decoy_mode and climbs to the root of its semantics
        // tree.
        var root = ComposeNodes.node(screen, app.getString(R.string.enable_decoy_mode))!!
        while (root.parent != null) root = root.parent!!
        // Depth-first search returning the first node that has a ToggleableState, which is the
        // switch.
        fun switch(node: SemanticsNode): SemanticsNode? =
            if (SemanticsProperties.ToggleableState in node.config) node else node.children.firstNotNullOfOrNull(::switch)
        // Invokes the switch's OnClick action directly, then idles so the posted work runs.
        switch(root)!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** As SplashRoutingTest: the screen a launcher start routes to after the splash wait. */
    private fun routeFromSplash(): String? {
        // Clears earlier Intents so the first one found after the splash is its route.
        shadowOf(app).clearNextStartedActivities()
        Robolectric.buildActivity(SplashActivity2::class.java).setup()
        val looper = shadowOf(Looper.getMainLooper())
        // Advances 2.6 s, past the splash's 2.5 s wait.
        looper.idleFor(Duration.ofMillis(2600))
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 5000
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            looper.idle()
            next = shadowOf(app).nextStartedActivity
        }
        // Null when nothing was started within 5 s.
        return next?.component?.className
    }

    @Test
    fun thePinIsChangedAndThenTurnedOffFromTheLockSettings() {
        // Agreement and onboarding are marked done so routeFromSplash can reach the home screen at
        // the end; tearDown clears both flags.
        AgreementHelper.setAgreed(true, app)
        SharedPrefs.getInstance().putBoolean3("onboarding_completed", true)
        AppLockManager.setPinPassword("1357")

        val manage = openFromHub(R.string.pin_lock_title)
        assertTrue(manage is ManagePinLockActivity)
        // Change PIN asks for the new PIN twice.
        ComposeNodes.click(manage, app.getString(R.string.change_pin))
        type(manage, "2468")
        type(manage, "2468")
        // The change_pin row showing again means the change flow has ended.
        settle { ComposeNodes.node(manage, app.getString(R.string.change_pin)) != null }
        assertTrue(AppLockManager.verifyPin("2468"))
        // After the change, only the new PIN verifies.
        assertFalse(AppLockManager.verifyPin("1357"))

        // Tapping the enabled row offers turn_off, which removes the lock.
        ComposeNodes.click(manage, app.getString(R.string.pin_lock_enabled_desc))
        ComposeNodes.click(manage, app.getString(R.string.turn_off))
        // No lock of any kind remains.
        assertFalse(AppLockManager.hasAnyLock())
        // With no lock, the splash routes straight to the home screen.
        assertEquals(NewHomeActivity::class.java.name, routeFromSplash())
    }

    @Test
    fun aSecondPinChangeInTheSameVisitAsksForTheNewPinAgain() {
        AppLockManager.setPinPassword("1357")
        val manage = openFromHub(R.string.pin_lock_title)
        ComposeNodes.click(manage, app.getString(R.string.change_pin))
        type(manage, "2468")
        type(manage, "2468")
        settle { ComposeNodes.node(manage, app.getString(R.string.change_pin)) != null }

        // The prompt that asks for a new PIN.
        val prompt = app.getString(R.string.pin_lock_setup_enter)
        ComposeNodes.click(manage, app.getString(R.string.change_pin))
        // A second change in the same visit must ask for a new PIN entry again.
        settle { ComposeNodes.node(manage, prompt) != null }
        assertNotNull(ComposeNodes.node(manage, prompt))
    }

    @Test
    fun decoyModeReopensItsPinSetupAndTurningItOffRemovesTheDecoyPin() {
        AppLockManager.setPinPassword("1357")
        // A decoy PIN 9024 is stored beside the real PIN 1357.
        AppLockManager.setPinDecoyPassword("9024")

        val decoy = openFromHub(R.string.enable_decoy_mode)
        assertTrue(decoy is DecoyModeSettingsActivity)
        ComposeNodes.click(decoy, app.getString(R.string.set_decoy_pin))
        // The setup screen is only checked through its Intent, not opened.
        val setup = shadowOf(decoy).nextStartedActivityForResult.intent
        assertEquals(PinLockActivity::class.java.name, setup.component!!.className)
        // The flag tells PinLockActivity to set the decoy PIN, not the real one.
        assertTrue(setup.getBooleanExtra("is_setting_decoy_password", false))

        // Turns decoy mode off through its switch.
        tapSwitch(decoy)
        // Turning decoy mode off removes the decoy PIN.
        assertFalse(AppLockManager.verifyDecoyPin("9024"))
        // The set-decoy-PIN row disappears once decoy mode is off.
        assertNull(ComposeNodes.node(decoy, app.getString(R.string.set_decoy_pin)))
        // The real PIN is kept.
        assertTrue(AppLockManager.verifyPin("1357"))
    }
}
