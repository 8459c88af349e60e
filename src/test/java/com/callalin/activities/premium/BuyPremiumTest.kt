/*
 * Tests BuyPremiumActivity against StandInServer.server, with payment results coming from
 * PayTask.payer. One test serves two plans and logs in. A first Alipay payment comes back
 * cancelled, which leaves a pending order and a free user. A second payment has the server mark
 * the order SUCCESS, which makes the user premium and opens PremiumStateActivity. The other test
 * buys while logged out and expects the login screen first, then the pay type screen once login
 * returns RESULT_OK. Results from started screens are handed back by hand with receiveResult.
 */
package com.callalin.activities.premium

import android.app.Activity
import app.util.SharedPrefs
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.callalin.activities.login.LoginActivity
import com.callalin.activities.pay.SelectPayTypeActivity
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
import util.AdUtils
import vaultserver.StandInServer
import vaultserver.StandInServer.logIn
import vaultserver.VaultServer

@RunWith(RobolectricTestRunner::class)
class BuyPremiumTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.server

    @After
    fun tearDown() {
        // PayTask.payer is a static hook, so clearing it keeps the second payment's behaviour out
        // of later tests.
        PayTask.payer = null
        SharedPrefs.getInstance().prefs.edit().clear().commit() // the signed-in user
        stopKoin()
    }


    /**
     * A type-2 plan gets 0 months and every other type gets 1; for example, plan("forever", 2,
     * "Forever") has premiumMonth 0. Price, discount and level are the same for every plan.
     */
    private fun plan(id: String, type: Int, desc: String) = VaultServer.PremiumType().apply {
        premiumTypeId = id
        premiumType = type
        premiumMonth = if (type == 2) 0 else 1
        typeDesc = desc
        priceStr = "¥ 10"
        discountPrice = 1000
        premiumLevel = "NORMAL"
    }

    /** Taps buy, picks Alipay on the pay type screen and hands its answer back to the page. */
    private fun buyWithAlipay(page: BuyPremiumActivity) {
        page.findViewById<View>(R.id.tvNext)!!.performClick()
        // The recorded request holds the intent that receiveResult uses to route the chooser's
        // answer back to the page's request code.
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(SelectPayTypeActivity::class.java.name, request.intent.component!!.className)
        val chooser = Robolectric.buildActivity(SelectPayTypeActivity::class.java, request.intent).setup().get()
        // Tapping the Alipay row sets the chooser's result, which is then delivered to the page as
        // the system would.
        chooser.findViewById<View>(R.id.layout_alipay)!!.performClick()
        shadowOf(page).receiveResult(request.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
    }

    @Test
    fun aCancelledPaymentLeavesTheUserFreeAndTheServerMarkingTheOrderPaidMakesThemPremium() {
        // The server's collections are also used while it handles requests, so the test changes
        // and reads them only under the server's lock.
        synchronized(server) {
            server.premiumTypes.clear()
            server.premiumTypes.add(plan("month", 1, "One month"))
            server.premiumTypes.add(plan("forever", 2, "Forever"))
        }
        logIn("buyer@mail.example")

        val page = Robolectric.buildActivity(BuyPremiumActivity::class.java).setup().get()
        val plans = page.findViewById<RecyclerView>(R.id.typeRecyclerView)!!
        // Reads the descriptions from the RecyclerView's attached rows only, so a plan counts as
        // shown once its row is laid out.
        val shown = {
            (0 until plans.childCount).map { plans.getChildAt(it).findViewById<TextView>(R.id.tv_type_desc)!!.text.toString() }.toSet()
        }
        settle { shown() == setOf("One month", "Forever") }
        assertEquals(setOf("One month", "Forever"), shown())

        // Alipay's stand-in answers cancelled: the order stays unpaid and the user free.
        buyWithAlipay(page)
        val buy = page.findViewById<View>(R.id.tvNext)!!
        // The buy button must be enabled again after the cancelled payment, and exactly one order
        // must exist.
        settle { synchronized(server) { server.orders.size == 1 } && buy.isEnabled }
        assertTrue(buy.isEnabled)
        // The first order is stored under the key order1 and must still be PENDING.
        assertEquals("PENDING", synchronized(server) { server.orders["order1"]!!.state })
        assertFalse(AdUtils.isPremium(app))

        // This time the payment goes through: the provider marks the order paid on the server.
        PayTask.payer = java.util.function.Function { orderInfo ->
            server.setOrderState(orderInfo.substringAfter("out_trade_no=").substringBefore("&"), "SUCCESS")
            "9000"
        }
        buyWithAlipay(page)
        settle { AdUtils.isPremium(app) && page.isFinishing }
        assertTrue(AdUtils.isPremium(app))
        // After a successful purchase the page finishes and opens the premium state screen.
        assertEquals(PremiumStateActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun buyingWhileLoggedOutGoesOnToThePayTypeScreenOnceTheLoginSucceeds() {
        val page = Robolectric.buildActivity(BuyPremiumActivity::class.java).setup().get()
        page.findViewById<View>(R.id.tvNext)!!.performClick()
        val login = shadowOf(page).nextStartedActivityForResult
        // With nobody logged in, buying first opens LoginActivity for a result.
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)

        // The user is logged in before RESULT_OK is delivered, so the page finds a signed-in user
        // when it continues to the pay type screen.
        logIn("late.buyer@mail.example")
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null)
        assertEquals(SelectPayTypeActivity::class.java.name, shadowOf(page).nextStartedActivityForResult.intent.component!!.className)
    }
}
