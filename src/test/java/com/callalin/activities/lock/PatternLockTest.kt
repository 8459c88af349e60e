/*
 * Tests the pattern lock screens under Robolectric by sending finger gestures to the grid view and
 * checking the lock state held by AppLockManager. The first test sets a pattern on
 * SetPatternActivity. It then starts the app from the splash screen, which must open
 * AppPatternLockActivity, where a wrong pattern is refused and the set one unlocks. The second
 * test stores a main pattern directly, then sets a decoy pattern, and expects unlocking with it to
 * turn on decoy mode. Each test leaves AppLockManager reset and the Koin context stopped, so no
 * lock or decoy state carries into the next test.
 */
package com.callalin.activities.lock

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.util.AgreementHelper
import app.util.SharedPrefs
import com.callalin.activities.sneaker.SplashActivity2
import com.callalin.lock.app.AppLockManager
import com.callalin.lock.app.LockPatternView
import com.callalin.lock.app.PatternCodec
import com.zenvaro.terence.sneaker.R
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PatternLockTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // AppLockManager keeps the decoy flag and the locks beyond one test, so both are cleared
        // here to make each test start unlocked.
        AppLockManager.setDecoyMode(false)
        AppLockManager.resetAllLocks()
        stopKoin()
    }

    /**
     * With the default intent, the screen opens with no extras; setup() runs the activity through
     * create, start and resume before it is returned.
     */
    private inline fun <reified T : Activity> screen(intent: Intent = Intent(app, T::class.java)): Activity =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** Draws a pattern on the screen's grid with a finger; cells are numbered 1 to 9 like a keypad. */
    private fun draw(screen: Activity, cells: String) {
        val grid = screen.findViewById<View>(R.id.pl_pattern)!!
        // Each digit becomes the centre of its cell: the index is i = digit - '1', the column is i
        // % 3 and the row is i / 3. For example, '6' gives i = 5, which is column 2 and row 1, so
        // the point is x = 2.5 * width / 3 and y = 1.5 * height / 3.
        val points = cells.map { val i = it - '1'; (i % 3 + 0.5f) * grid.width / 3 to (i / 3 + 0.5f) * grid.height / 3 }
        // The first point presses down and every later point moves the finger, so all the cells
        // form one continuous stroke.
        points.forEachIndexed { n, (x, y) ->
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, if (n == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
        }
        // Lifting at the last point ends the gesture; an empty cells string has no last point and
        // throws.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, points.last().first, points.last().second, 0))
        // Running the main looper's pending tasks makes the screen's reaction to the pattern
        // visible before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the app from the launcher and returns the screen the splash opens after its 2.5 s wait. */
    private fun startFromLauncher(): Intent? {
        // Marks the agreement as accepted and onboarding as done, so the splash goes straight on
        // to its next screen.
        AgreementHelper.setAgreed(true, app)
        SharedPrefs.getInstance().putBoolean3("onboarding_completed", true)
        Robolectric.buildActivity(SplashActivity2::class.java).setup()
        val looper = shadowOf(Looper.getMainLooper())
        // Advances simulated time just past the splash's 2.5 s wait.
        looper.idleFor(Duration.ofMillis(2600))
        var next: Intent? = null
        // Polls in real time for up to 5 s, idling the looper every 20 ms, and returns null if no
        // screen starts in that time.
        val deadline = System.currentTimeMillis() + 5000
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            looper.idle()
            next = shadowOf(app).nextStartedActivity
        }
        return next
    }

    @Test
    fun aPatternSetOnItsScreenLocksTheAppAndOnlyItUnlocks() {
        val setup = screen<SetPatternActivity>(Intent(app, SetPatternActivity::class.java).putExtra("type", 0))
        draw(setup, "1478")
        draw(setup, "1478")
        // The same pattern has to be drawn twice before the setup screen finishes with RESULT_OK.
        assertTrue(setup.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)

        val lockIntent = startFromLauncher()!!
        assertEquals(AppPatternLockActivity::class.java.name, lockIntent.component!!.className)
        val unlock = screen<AppPatternLockActivity>(lockIntent)
        // "1236" shares only its first cell with the set "1478", so it must be refused and the
        // screen must stay open.
        draw(unlock, "1236")
        assertEquals(app.getString(R.string.pl_wrong_pattern), unlock.findViewById<TextView>(R.id.tv_state)!!.text.toString())
        assertFalse(unlock.isFinishing)

        draw(unlock, "1478")
        assertTrue(unlock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).resultCode)
        assertFalse(AppLockManager.isDecoyMode())
    }

    @Test
    fun theDecoyPatternOpensTheDecoyMode() {
        // Cell.of takes the row then the column, using the same mapping as draw. For example, '8'
        // gives i = 7, which is row 2 and column 1, so "1478" is stored as (0,0), (1,0), (2,0),
        // (2,1).
        AppLockManager.setPatternPassword(PatternCodec.encodeHash("1478".map { LockPatternView.Cell.of((it - '1') / 3, (it - '1') % 3) }))
        val decoySetup = screen<SetPatternActivity>(Intent(app, SetPatternActivity::class.java).putExtra("is_setting_decoy_password", true))
        draw(decoySetup, "3578")
        draw(decoySetup, "3578")
        assertTrue(decoySetup.isFinishing)

        // The default intent, with no extras, opens the normal unlock screen.
        val unlock = screen<AppPatternLockActivity>()
        draw(unlock, "3578")
        assertTrue(unlock.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).resultCode)
        assertTrue(AppLockManager.isDecoyMode())
    }
}
