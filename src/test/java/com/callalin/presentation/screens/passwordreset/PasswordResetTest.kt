/*
 * A Robolectric test of recovering a forgotten app-lock PIN from PinLockActivity through
 * PasswordResetActivity. The test sets a PIN, signs in, follows the forgot link, checks that the
 * customer service link opens the help page, and asks for a verification code. A wrong code must
 * leave the reset screen open with an error, and the right one must finish it with RESULT_OK. That
 * result is handed back to the lock screen, where a new PIN replaces the old one. Compose screens
 * are driven by visible text through ComposeNodes, and tearDown clears the static lock state, the
 * preferences and Koin.
 */
package com.callalin.presentation.screens.passwordreset

import app.util.SharedPrefs
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.callalin.activities.lock.PinLockActivity
import com.callalin.lock.app.AppLockManager
import com.zenvaro.terence.sneaker.R
import constants.HelpUrls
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
import vaultserver.StandInServer
import vaultserver.StandInServer.logIn

@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.server

    @After
    fun tearDown() {
        // AppLockManager keeps the PIN outside the activity, so without this reset the next test
        // would start with this test's PIN.
        AppLockManager.resetAllLocks()
        SharedPrefs.getInstance().prefs.edit().clear().commit() // the signed-in user
        // Koin's global context is static and would otherwise carry into the next test's
        // application.
        stopKoin()
    }

    /**
     * Each character is clicked as its own key label; "2468" clicks "2", "4", "6" and "8" in that
     * order.
     */
    private fun type(screen: Activity, pin: String) = pin.forEach { ComposeNodes.click(screen, it.toString()) }

    /** Types [text] into the field labelled [label]. */
    private fun enter(screen: Activity, label: String, text: String) {
        var node = ComposeNodes.node(screen, label)
        // The node found by its label need not be the editable one, so the loop walks up through
        // parents to the first node whose config has SetText; if none has it, node is null and the
        // next line throws.
        while (node != null && SemanticsActions.SetText !in node.config) node = node.parent
        node!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // Idling the main looper runs the work queued by the text change before the caller looks
        // for the next node.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aCodeSentToTheAccountLetsTheForgottenPinBeSetAgain() {
        val account = "lin@mail.example"
        // The PIN is set before the lock screen is built, so that screen has a PIN to ask for.
        AppLockManager.setPinPassword("1357")
        logIn(account)
        val lock = Robolectric.buildActivity(PinLockActivity::class.java, Intent(app, PinLockActivity::class.java)).setup().get()

        ComposeNodes.click(lock, app.getString(R.string.pin_lock_forgot_password))
        val started = shadowOf(lock).nextStartedActivityForResult
        assertEquals(PasswordResetActivity::class.java.name, started.intent.component!!.className)
        val reset = Robolectric.buildActivity(PasswordResetActivity::class.java, started.intent).setup().get()
        val verifyAccount = app.getString(R.string.password_reset_option_verify_account_title)
        settle { ComposeNodes.node(reset, verifyAccount) != null }
        // The customer service link under the options opens the help page in a browser.
        val help = Intent(Intent.ACTION_VIEW, Uri.parse(HelpUrls.FAQ_URL))
        // Robolectric's package manager knows no activity for a web link unless one is registered,
        // so this ResolveInfo gives the help intent a handler.
        shadowOf(app.packageManager).addResolveInfoForIntent(help, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        ComposeNodes.click(reset, app.getString(R.string.customer_service_link_text))
        settle { shadowOf(reset).peekNextStartedActivity() != null }
        // Only the data Uri is compared, so the test does not depend on the browser entry
        // registered above.
        assertEquals(help.data, shadowOf(reset).nextStartedActivity.data)
        ComposeNodes.click(reset, verifyAccount)
        val sendCode = app.getString(R.string.account_verification_send_code_button)
        settle { ComposeNodes.node(reset, sendCode) != null }
        ComposeNodes.click(reset, sendCode)
        // The code is read from the server as the user would read it from the message sent to the
        // account.
        settle { server.lastCode(account) != null }
        val code = server.lastCode(account)!!
        val codeHint = app.getString(R.string.account_verification_code_hint)
        val verify = app.getString(R.string.account_verification_verify_button)

        // The typed code always differs from the real one: a real code of "000000" gives "111111",
        // and any other code gives "000000".
        enter(reset, codeHint, if (code == "000000") "111111" else "000000")
        ComposeNodes.click(reset, verify)
        // The expected text is the same msg that checkCode in VaultServer sends back for a wrong
        // code.
        settle { ComposeNodes.node(reset, "wrong verification code") != null }
        assertNotNull(ComposeNodes.node(reset, "wrong verification code"))
        // A rejected code must leave the reset screen open so that a second code can be entered.
        assertFalse(reset.isFinishing)

        enter(reset, codeHint, code)
        settle { ComposeNodes.node(reset, verify) != null }
        ComposeNodes.click(reset, verify)
        settle { reset.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reset).resultCode)

        // The reset screen's result is delivered by hand, because Robolectric does not pass
        // results between separately built activities.
        shadowOf(lock).receiveResult(started.intent, shadowOf(reset).resultCode, shadowOf(reset).resultIntent)
        settle { ComposeNodes.node(lock, "2") != null }
        // The new PIN is typed twice, and the lock screen must then finish with RESULT_OK.
        type(lock, "2468")
        type(lock, "2468")
        settle { lock.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(lock).resultCode)
        assertTrue(AppLockManager.verifyPin("2468"))
        // Checking the old PIN as well shows that it was replaced and not merely joined by a
        // second PIN.
        assertFalse(AppLockManager.verifyPin("1357"))
    }
}
