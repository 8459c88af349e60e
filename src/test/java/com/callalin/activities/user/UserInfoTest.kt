package com.callalin.activities.user

import app.util.SharedPrefs
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.util.UserHelper
import com.callalin.data.repository.login.LoginRepositoryImpl
import com.callalin.entity.response.ApiResponse
import com.callalin.entity.response.UserInfo
import com.zenvaro.terence.sneaker.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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

    /** Logs in through the app's login repository and stores the user as the login screen does. */
    private fun logIn(account: String): Long = runBlocking {
        val login = LoginRepositoryImpl(app)
        login.sendCode(account).first()
        val user = (login.checkCode(account, server.lastCode(account)).first() as ApiResponse<*>).data as UserInfo
        UserHelper.saveUserInfo(app, user)
        user.uid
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
