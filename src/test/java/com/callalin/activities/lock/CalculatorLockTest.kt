/*
 * Checks the calculator disguise lock. A passcode is entered twice in setup mode, and starting the
 * app from the launcher then routes to the calculator screen. A wrong code is recorded as a failed
 * attempt in break_in.db, and only the set code finishes the screen with RESULT_OK. A decoy code
 * set the same way finishes the screen with decoy mode on instead. press clicks Compose nodes by
 * each key's label, and tearDown resets AppLockManager's static state so the next test starts with
 * no lock and decoy mode off.
 */
package com.callalin.activities.lock

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.util.AgreementHelper
import app.util.SharedPrefs
import com.callalin.activities.sneaker.SplashActivity2
import com.callalin.data.repository.lock.SecurityRepository
import com.callalin.lock.app.AppLockManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class CalculatorLockTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Turns decoy mode off, which the decoy test switches on.
        AppLockManager.setDecoyMode(false)
        AppLockManager.resetAllLocks()
        stopKoin()
    }

    /**
     * With no extras the screen starts in unlock mode.
     */
    private fun calculator(intent: Intent = Intent(app, CalculatorLockActivity::class.java)): Activity =
        Robolectric.buildActivity(CalculatorLockActivity::class.java, intent).setup().get()

    /** Presses the calculator's keys one by one. */
    private fun press(screen: Activity, keys: String) = keys.forEach { ComposeNodes.click(screen, it.toString()) }

    /** Waits for the screen's background work (saving the code, the attempt record) to end. */
    /** Failed attempts in the break-in database; none before the lock screen first writes it. */
    private fun failedAttempts(): Int = runCatching {
        // Opened read-only. runCatching turns a missing database or table into 0.
        SQLiteDatabase.openDatabase(app.getDatabasePath("break_in.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT COUNT(*) FROM break_in_attempts WHERE isSuccess = ?", arrayOf("0")).use {
                it.moveToFirst()
                it.getInt(0)
            }
        }
    }.getOrDefault(0)

    /** Starts the app from the launcher and returns the screen the splash opens after its 2.5 s wait. */
    private fun startFromLauncher(): Intent? {
        // Marks the agreement and onboarding as done, the state the routing checks below expect.
        AgreementHelper.setAgreed(true, app)
        SharedPrefs.getInstance().putBoolean3("onboarding_completed", true)
        Robolectric.buildActivity(SplashActivity2::class.java).setup()
        val looper = shadowOf(Looper.getMainLooper())
        // Advances the virtual clock 2.6 s, past the splash's 2.5 s wait.
        looper.idleFor(Duration.ofMillis(2600))
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 s, sleeping 20 ms between idles so background work can finish. Returns
        // null on timeout.
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            looper.idle()
            // Reading nextStartedActivity also removes that Intent from the queue.
            next = shadowOf(app).nextStartedActivity
        }
        return next
    }

    @Test
    fun aCodeSetOnTheCalculatorLocksTheAppAndOnlyItUnlocks() {
        val setup = calculator(Intent(app, CalculatorLockActivity::class.java).putExtra("setup_mode", true))
        // The first entry sets the code and the second confirms it.
        press(setup, "2580=")
        press(setup, "2580=")
        settle { setup.isFinishing }
        // Setup finished successfully.
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)

        val lockIntent = startFromLauncher()!!
        // With a calculator code stored, the splash routes to the calculator screen.
        assertEquals(CalculatorLockActivity::class.java.name, lockIntent.component!!.className)
        val unlock = calculator(lockIntent)
        // A wrong code leaves the screen open and writes one failed attempt.
        press(unlock, "2468=")
        settle { failedAttempts() == 1 }
        assertEquals(1, failedAttempts())
        assertFalse(unlock.isFinishing)

        // C clears the display first, so the wrong digits are not prefixed to the real code.
        press(unlock, "C2580=")
        settle { unlock.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).resultCode)
        // The real code unlocks without turning on decoy mode.
        assertFalse(AppLockManager.isDecoyMode())
    }

    @Test
    fun theDecoyCodeOpensTheDecoyMode() {
        // Stores the real passcode 2580 first, so the decoy 7391 is set beside it.
        runBlocking { SecurityRepository(app).saveCalculatorPasscode("2580") }
        val decoySetup = calculator(Intent(app, CalculatorLockActivity::class.java).putExtra("is_setting_decoy_password", true))
        press(decoySetup, "7391=")
        press(decoySetup, "7391=")
        settle { decoySetup.isFinishing }
        // Checks that the decoy code was saved.
        assertTrue(AppLockManager.verifyDecoyCalculatorPasscode("7391"))

        // An unlock screen started with no extras.
        val unlock = calculator()
        press(unlock, "7391=")
        settle { unlock.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).resultCode)
        // Only the decoy code turns on decoy mode.
        assertTrue(AppLockManager.isDecoyMode())
    }
}
