/*
 * Tests the PIN lock screen in its three uses: setup mode, decoy setup and unlocking. Digits are
 * typed by clicking the Compose nodes labelled with them, and the test uses settle to wait for the
 * screen's asynchronous results. A wrong PIN is checked in two ways: through the error text, and
 * through a row the screen writes into the break-in database. The decoy test sets a main PIN
 * directly, registers a decoy PIN and expects unlocking with it to turn on decoy mode.
 */
package com.callalin.activities.lock

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import com.callalin.lock.app.AppLockManager
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.ComposeNodes
import testutil.settle

@RunWith(RobolectricTestRunner::class)
class PinLockTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        AppLockManager.setDecoyMode(false)
        AppLockManager.resetAllLocks()
        stopKoin()
    }

    /**
     * Each pair becomes a boolean extra on the intent, so calling it with no pairs opens the plain
     * unlock screen.
     */
    private fun pinScreen(vararg extras: Pair<String, Boolean>): Activity {
        val intent = Intent(app, PinLockActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(PinLockActivity::class.java, intent).setup().get()
    }

    /**
     * Clicks, one at a time, the node whose text is each digit of the PIN.
     */
    private fun type(screen: Activity, pin: String) = pin.forEach { ComposeNodes.click(screen, it.toString()) }

    /** Waits for the screen's background work (the PIN checks, the attempt record) to end. */
    /** Failed attempts in the break-in database; none before the lock screen first writes it. */
    private fun failedAttempts(): Int = runCatching {
        // Counts the rows with isSuccess 0 in a read-only connection. A missing file or table
        // throws, and runCatching turns that into 0.
        SQLiteDatabase.openDatabase(app.getDatabasePath("break_in.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT COUNT(*) FROM break_in_attempts WHERE isSuccess = ?", arrayOf("0")).use {
                it.moveToFirst()
                it.getInt(0)
            }
        }
    }.getOrDefault(0)

    @Test
    fun aPinSetOnItsScreenLocksTheAppAndOnlyItUnlocks() {
        val setup = pinScreen("setup_mode" to true)
        type(setup, "1357")
        type(setup, "1357")
        // The confirm button appears only after the second entry, so the test waits for it before
        // clicking.
        settle { ComposeNodes.node(setup, app.getString(R.string.confirm)) != null }
        ComposeNodes.click(setup, app.getString(R.string.confirm))
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)
        assertTrue(AppLockManager.hasAnyLock())

        val unlock = pinScreen()
        type(unlock, "2468")
        // Waiting for the failed-attempt row ensures the screen has finished checking the PIN
        // before its state is asserted.
        settle { failedAttempts() == 1 }
        assertNotNull(ComposeNodes.node(unlock, app.getString(R.string.pin_lock_unlock_error)))
        assertFalse(unlock.isFinishing)
        assertEquals(1, failedAttempts())

        Thread.sleep(600) // the wrong PIN's dots stay for 0.5 s, and digits wait for them to clear
        // Runs the tasks that became due during the sleep, so the dots are cleared before the next
        // digits.
        shadowOf(Looper.getMainLooper()).idle()
        type(unlock, "1357")
        settle { unlock.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).resultCode)
        assertFalse(AppLockManager.isDecoyMode())
    }

    @Test
    fun theDecoyPinOpensTheDecoyMode() {
        // Sets the main PIN directly, without the setup screen, before the decoy is registered.
        AppLockManager.setPinPassword("1357")
        val decoySetup = pinScreen("is_setting_decoy_password" to true)
        type(decoySetup, "9024")
        type(decoySetup, "9024")
        settle { decoySetup.isFinishing }
        // Confirms through AppLockManager that the decoy PIN was saved, and not only that the
        // screen closed.
        assertTrue(AppLockManager.verifyDecoyPin("9024"))

        val unlock = pinScreen()
        type(unlock, "9024")
        settle { unlock.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).resultCode)
        assertTrue(AppLockManager.isDecoyMode())
    }
}
