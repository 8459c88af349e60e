/*
 * Sets an album PIN through DirectoryLockSetActivity, then checks that DirectoryLockActivity opens
 * only with that PIN. The PIN is entered twice, and the activity returns a derived value rather
 * than the digits. That value is handed to the lock screen, which rejects 1111 and finishes with
 * RESULT_OK on 2580. Digits are entered by clicking the pad's buttons, found by their text
 * anywhere in the window's view tree.
 */
package com.callalin.lock.dir

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.callalin.activities.lock.DirectoryLockActivity
import com.callalin.lock.app.AppLockManager
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlbumLockTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // AppLockManager is reached through static calls, so its decoy mode and locks are reset
        // here for the next test.
        AppLockManager.setDecoyMode(false)
        AppLockManager.resetAllLocks()
        stopKoin()
    }

    /**
     * Flattens the view tree depth first, the root included, so a search can reach buttons in any
     * nested layout.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Taps the digits on the screen's PIN pad. */
    private fun type(screen: Activity, pin: String) = pin.forEach { digit ->
        views(screen.window.decorView).filterIsInstance<Button>().first { it.text.toString() == digit.toString() }.performClick()
    }

    private fun hint(screen: Activity) = screen.findViewById<TextView>(R.id.tv_hint)!!.text.toString()

    @Test
    fun anAlbumPinSetTwiceOpensTheAlbumOnlyWithThatPin() {
        val setIntent = Intent(app, DirectoryLockSetActivity::class.java)
            .putExtra("lock_directory_id", "7").putExtra("lock_directory_name", "Trips")
        val set = Robolectric.buildActivity(DirectoryLockSetActivity::class.java, setIntent).setup().get()
        type(set, "2580")
        // After the first entry the screen asks for the PIN again instead of finishing.
        assertEquals(app.getString(R.string.input_pin_code_again), hint(set))
        type(set, "2580")
        assertTrue(set.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(set).resultCode)
        val result = shadowOf(set).resultIntent
        assertEquals("7", result.getStringExtra("lock_directory_id"))
        // The result carries a value derived from the PIN, not the PIN itself; the lock screen
        // below gets only this value and still accepts 2580.
        val hash = result.getStringExtra("lock_dir_password")!!
        assertNotEquals("2580", hash)

        val lockIntent = Intent(app, DirectoryLockActivity::class.java)
            .putExtra("lock_directory_name", "Trips").putExtra("lock_dir_password", hash)
        val lock = Robolectric.buildActivity(DirectoryLockActivity::class.java, lockIntent).setup().get()
        type(lock, "1111")
        assertFalse(lock.isFinishing)
        // A wrong PIN keeps the lock screen open and only changes its hint.
        assertEquals(app.getString(R.string.pin_lock_unlock_error), hint(lock))
        type(lock, "2580")
        assertTrue(lock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
    }
}
