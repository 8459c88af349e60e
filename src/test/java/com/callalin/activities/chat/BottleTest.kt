/*
 * Checks the bottle round trip between two signed-in users. One user throws a bottle from
 * ApiTestActivity and another picks it there; the picker page then shows the remaining daily
 * counts. Each step waits on the server's bottle count, read under its lock, and compares it with
 * the count taken before the throw, so bottles already on the server don't matter.
 */
package com.callalin.activities.chat

import app.util.SharedPrefs
import android.widget.TextView
import com.callalin.activities.test.ApiTestActivity
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.settle
import vaultserver.StandInServer
import vaultserver.StandInServer.logIn

@RunWith(RobolectricTestRunner::class)
class BottleTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.server

    // SharedPrefs outlives the test: the signed-in user is cleared with it.
    @After
    fun tearDown() {
        SharedPrefs.getInstance().prefs.edit().clear().commit()
        stopKoin()
    }


    private fun bottleCount() = synchronized(server) { server.bottles.size }

    @Test
    fun aBottleThrownByOneUserIsPickedByAnother() {
        val thrower = logIn("ada@mail.example")
        val before = bottleCount()
        val throwScreen = Robolectric.buildActivity(ApiTestActivity::class.java).setup().get()
        throwScreen.findViewById<TextView>(R.id.btn_throw_bottle)!!.performClick()
        settle { bottleCount() == before + 1 }
        // The newest bottle on the server must belong to the first user, whose id logIn returned.
        assertEquals(thrower.toString(), synchronized(server) { server.bottles.last().userId })

        logIn("bob@mail.example")
        val pickScreen = Robolectric.buildActivity(ApiTestActivity::class.java).setup().get()
        pickScreen.findViewById<TextView>(R.id.btn_pick)!!.performClick()
        // Picking takes the bottle off the server, so the count drops back to its value before the
        // throw.
        settle { bottleCount() == before }
        assertEquals(before, bottleCount())

        val page = Robolectric.buildActivity(BottlePickerActivity::class.java).setup().get()
        val pickBadge = page.findViewById<TextView>(R.id.tvPickBadge)!!
        val throwBadge = page.findViewById<TextView>(R.id.tvThrowBadge)!!
        settle { pickBadge.text.isNotEmpty() }
        // Only the second user picked, and only once, so the pick badge shows one less than the
        // daily limit, for example "2" for a limit of 3. The throw badge still shows the full
        // throw limit.
        assertEquals((server.pickTimesPerDay - 1).toString(), pickBadge.text.toString())
        assertEquals(server.throwTimesPerDay.toString(), throwBadge.text.toString())
    }
}
