/*
 * Tests phone sign-in through SignInAndRegisterActivity against the shared StandInServer.server,
 * with Chinese resources. The first tap on next is refused by a toast, because the terms box is
 * unchecked, and no code is issued. Once the terms are accepted, the verify fragment replaces the
 * input fragment. A code different from the one the server issued is refused, and the issued code
 * then signs the user in. The test finishes with RESULT_OK, the stored current user and a server
 * user holding the number. SharedPrefs is cleared after each test, so the signed-in user does not
 * leak into later tests.
 */
package com.callalin.activities.login

import app.util.SharedPrefs
import android.app.Activity
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import app.util.UserHelper
import com.dalimao.corelibrary.VerificationCodeInput
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testutil.settle
import vaultserver.StandInServer

/**
 * The zh-rCN qualifier makes every resource string in these tests resolve in Simplified Chinese
 * for China.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class SignInTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server object is shared by all tests; lastCode returns the code it issued for a number,
     * or null if none was issued.
     */
    private val server = StandInServer.server

    // SharedPrefs outlives the test: the signed-in user is cleared with it.
    @After
    fun tearDown() {
        SharedPrefs.getInstance().prefs.edit().clear().commit()
        stopKoin()
    }

    /** Types the code into the six boxes, as the keyboard would. */
    private fun enterCode(input: VerificationCodeInput, code: String) {
        // The cast assumes every child of the input is an EditText.
        val boxes = (0 until input.childCount).map { input.getChildAt(it) as EditText }
        // All boxes are cleared first, so digits left from an earlier entry don't mix with the new
        // code; a code longer than the number of boxes throws.
        boxes.forEach { it.setText("") }
        code.forEachIndexed { i, digit -> boxes[i].setText(digit.toString()) }
    }

    /**
     * Reads the text from the toast's custom view; returns null when no toast was shown or the
     * toast has no such view.
     */
    private fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_message)?.text?.toString()

    @Test
    fun aPhoneNumberSignsInWithTheSmsCodeAndAWrongCodeIsRefused() {
        val phone = "13800138000"
        val screen = Robolectric.buildActivity(SignInAndRegisterActivity::class.java).setup().get()
        val input = screen.supportFragmentManager.findFragmentById(R.id.fragment_container) as AccountInputFragment
        val view = input.requireView()

        view.findViewById<TextView>(R.id.tvSwitch)!!.performClick()
        settle { true }
        view.findViewById<EditText>(R.id.et_account)!!.setText(phone)
        view.findViewById<TextView>(R.id.tvNext)!!.performClick() // the terms are not accepted yet: no code
        settle { toastText() != null }
        assertEquals(app.getString(R.string.please_read_terms_and_policy), toastText())
        // The server must not have issued a code while the terms were still unaccepted.
        assertNull(server.lastCode(phone))
        // Clearing the recorded toasts means the next toastText check only sees toasts shown after
        // this point.
        ShadowToast.reset()
        view.findViewById<CompoundButton>(R.id.cb_agree)!!.isChecked = true
        view.findViewById<TextView>(R.id.tvNext)!!.performClick()
        settle { screen.supportFragmentManager.findFragmentById(R.id.fragment_container) is AccountVerifyFragment }

        val code = server.lastCode(phone)!!
        val verify = screen.supportFragmentManager.findFragmentById(R.id.fragment_container) as AccountVerifyFragment
        val codeInput = verify.requireView().findViewById<VerificationCodeInput>(R.id.verification_code_input)!!
        // The wrong code is chosen to differ from the issued one: 000000, unless the issued code
        // is 000000 itself, in which case 111111. For example, an issued 482913 is answered with
        // 000000.
        enterCode(codeInput, if (code == "000000") "111111" else "000000")
        settle { toastText() != null }
        assertEquals("wrong verification code", toastText())
        assertFalse(screen.isFinishing)
        // The refused code must not store the phone number as the account.
        assertNotEquals(phone, UserHelper.getStoredAccount(app))

        enterCode(codeInput, code)
        settle { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(phone, UserHelper.getCurrentUser(app)!!.account)
        // The server must also hold a user record with this mobile number.
        assertTrue(server.users.values.any { it.mobile == phone })
    }
}
