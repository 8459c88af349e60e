package app.api

import com.callalin.entity.request.SendCodeRequest
import com.callalin.entity.request.UserCheckCodeRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import vaultserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class VaultApiTest {

    private val server = StandInServer.server

    @After
    fun tearDown() = stopKoin()

    private fun sendCode(account: String) {
        val request = SendCodeRequest().apply { setAccount(account) }
        // Fails at once if the server did not accept the send request, so a later failure points
        // at the check step.
        assertTrue(ApiClient.getApiService().sendCheckCode(request).execute().body()!!.isSuccess)
    }

    private fun loginWith(account: String, code: String?) = UserCheckCodeRequest().apply {
        setAccount(account)
        setCheckCode(code)
    }

    @Test
    fun theCodeTheServerSentLogsTheUserIn() {
        sendCode("ada@mail.example")
        val answer = ApiClient.getApiService()
            .loginOrRegByCheckCode(loginWith("ada@mail.example", server.lastCode("ada@mail.example")))
            .execute().body()!!
        assertTrue(answer.isSuccess)
        assertEquals("ada@mail.example", answer.data.account)
        assertTrue(answer.data.sessionKey.isNotEmpty())
    }

    @Test
    fun aWrongCodeIsRefused() {
        sendCode("bob@mail.example")
        // Picks a six-digit code that is sure to differ from the one sent: 111111 when the real
        // code is 000000, otherwise 000000.
        val wrong = if (server.lastCode("bob@mail.example") == "000000") "111111" else "000000"
        val answer = ApiClient.getApiService().checkCode(loginWith("bob@mail.example", wrong)).execute().body()!!
        assertFalse(answer.isSuccess)
    }
}
