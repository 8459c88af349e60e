package com.callalin.activities.setting

import app.util.SharedPrefs
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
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
import testutil.settle
import vaultserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class CheckCodeTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.server

    // SharedPrefs outlives the test: the signed-in user is cleared with it.
    @After
    fun tearDown() {
        SharedPrefs.getInstance().prefs.edit().clear().commit()
        stopKoin()
    }

    @Test
    fun thePhoneIsVerifiedByTheSmsCode() {
        val phone = "13900139000"
        val intent = Intent(app, CheckCodeActivity::class.java).putExtra("account", phone)
        val screen = Robolectric.buildActivity(CheckCodeActivity::class.java, intent).setup().get()
        val send = screen.findViewById<TextView>(R.id.tv_send)!!
        assertEquals(phone, screen.findViewById<EditText>(R.id.et_mobile)!!.text.toString())

        send.performClick()
        settle { server.lastCode(phone) != null && !send.isEnabled }
        assertFalse(send.isEnabled)
        screen.findViewById<EditText>(R.id.et_check_code)!!.setText(server.lastCode(phone))
        screen.findViewById<TextView>(R.id.tv_next)!!.performClick()
        settle { screen.isFinishing }

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
