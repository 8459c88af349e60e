/*
 * Runs one VaultServer for the whole test run and logs accounts in through the app's real login
 * repository. The object starts on first access: the server starts and ApiConfig.baseUrl points at
 * it before any test builds the app's client. logIn needs the server to have sent a code, so
 * sendCode must come before checkCode.
 */
package vaultserver

import app.api.ApiConfig
import app.util.UserHelper
import com.callalin.data.repository.login.LoginRepositoryImpl
import com.callalin.entity.response.ApiResponse
import com.callalin.entity.response.UserInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/**
 * One stand-in server for the test run, on 127.0.0.1; the app's client is pointed at it before
 * it is first built.
 */
object StandInServer {
    val server = VaultServer().also {
        it.start()
        ApiConfig.baseUrl = it.baseUrl()
    }

    /** Logs in with the code the server sent, through the app's login repository, and stores the user as the login screen does. */
    fun logIn(account: String): Long = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val login = LoginRepositoryImpl(app)
        login.sendCode(account).first()
        // Uses the code the server recorded for the account. The cast throws when the response
        // data is not a UserInfo.
        val user = (login.checkCode(account, server.lastCode(account)).first() as ApiResponse<*>).data as UserInfo
        UserHelper.saveUserInfo(app, user)
        user.uid
    }
}
