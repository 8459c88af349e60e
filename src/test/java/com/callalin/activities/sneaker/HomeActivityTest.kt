package com.callalin.activities.sneaker

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.callalin.activities.dir.DirectoryFragment
import com.callalin.activities.recylerbin.RecyclerBinActivity
import com.callalin.activities.setting.SettingPreferenceActivity
import com.zenvaro.terence.sneaker.R
import constants.HelpUrls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theOlderHomeHoldsItsThreePagesAndTheUserPageOpensItsScreensCustomerServiceAndInvite() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = home.supportFragmentManager.fragments
        assertEquals(listOf(DirectoryFragment::class.java, FunctionFragment::class.java, UserFragment::class.java),
            pages.map { it.javaClass })

        val user = pages.filterIsInstance<UserFragment>().single().requireView()
        val opened = listOf(R.id.layout_bin, R.id.layout_setting).map { id ->
            user.findViewById<View>(id)!!.performClick()
            shadowOf(home).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(RecyclerBinActivity::class.java.name, SettingPreferenceActivity::class.java.name), opened)

        // Customer service opens the help page in a browser.
        val help = Intent(Intent.ACTION_VIEW, Uri.parse(HelpUrls.FAQ_URL))
        shadowOf(home.packageManager).addResolveInfoForIntent(help, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        user.findViewById<View>(R.id.layout_qq)!!.performClick()
        assertEquals(help.data, shadowOf(home).nextStartedActivity.data)

        // Invite shares through WeChat's SDK, which finds no WeChat app on this device and says so.
        user.findViewById<View>(R.id.layout_fingerprint)!!.performClick()
        assertEquals(home.getString(R.string.wechat_not_installed), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_message)!!.text.toString())
    }
}
