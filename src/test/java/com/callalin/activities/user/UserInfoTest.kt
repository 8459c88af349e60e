package com.callalin.activities.user

import app.util.SharedPrefs
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.settle
import vaultserver.StandInServer
import vaultserver.StandInServer.logIn

@RunWith(RobolectricTestRunner::class)
class UserInfoTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.server

    // SharedPrefs outlives the test: the signed-in user is cleared with it.
    @After
    fun tearDown() {
        SharedPrefs.getInstance().prefs.edit().clear().commit()
        stopKoin()
    }


    @Test
    fun theNicknameIsChangedFromTheProfileScreen() {
        val uid = logIn("ada@mail.example")
        val screen = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        val nickname = screen.findViewById<TextView>(R.id.tvNickname)!!

        nickname.performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(EditNicknameActivity::class.java.name, started.intent.component!!.className)
        val edit = Robolectric.buildActivity(EditNicknameActivity::class.java, started.intent).setup().get()
        edit.findViewById<EditText>(R.id.et_nickname)!!.setText("Ada L.")
        edit.findViewById<Button>(R.id.btn_save)!!.performClick()
        shadowOf(screen).receiveResult(started.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)

        settle { nickname.text.toString() == "Ada L." }
        assertEquals("Ada L.", server.users[uid]!!.nickName)
        assertEquals("Ada L.", nickname.text.toString())
    }
}
