package com.callalin.activities.sneaker

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callalin.activities.backup.BackupAndRestoreActivity
import com.callalin.activities.found.FindBackImageActivity
import com.callalin.activities.migrate.DeviceMigrateActivity
import com.zenvaro.terence.sneaker.R
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.semantics.SemanticsProperties
import app.screen.Screen
import app.util.SharedPrefs
import com.callalin.entity.response.PremiumUserInfo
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
import testutil.ComposeNodes
import testutil.settle
import util.AdUtils
import vaultserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class NewHomeTabsTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        SharedPrefs.getInstance().prefs.edit().clear().commit()
        stopKoin()
    }

    private fun selectedTabs(home: NewHomeActivity) =
        listOf(Screen.WatchTower, Screen.Albums, Screen.Functions).filter { tab ->
            var node = ComposeNodes.node(home, app.getString(tab.titleRes))
            while (node != null && SemanticsProperties.Selected !in node.config) node = node.parent
            node!!.config[SemanticsProperties.Selected]
        }

    @Test
    fun theHomeOpensOnAlbumsAndEachTabOpensItsPage() {
        // Animations off: the watch tower's hint and loading animations never end.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val home = Robolectric.buildActivity(NewHomeActivity::class.java).setup().get()
        assertEquals(listOf(Screen.Albums), selectedTabs(home))

        for (tab in listOf(Screen.Functions, Screen.WatchTower, Screen.Albums)) {
            ComposeNodes.click(home, app.getString(tab.titleRes))
            assertEquals(listOf(tab), selectedTabs(home))
        }
    }

    @Test
    fun theFunctionsTabOpensItsScreens() {
        val home = Robolectric.buildActivity(NewHomeActivity::class.java).setup().get()
        ComposeNodes.click(home, app.getString(Screen.Functions.titleRes))
        shadowOf(Looper.getMainLooper()).idle()
        val grid = home.findViewById<ViewGroup>(R.id.functions_container)!!.findViewById<RecyclerView>(R.id.recycler_view)!!
        val titles = listOf(R.string.find_back_photo, R.string.backup_and_restore, R.string.device_migrate)
        val opened = titles.map { title ->
            (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findTextView(app.getString(title)) }.performClick()
            shadowOf(home).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(FindBackImageActivity::class.java, BackupAndRestoreActivity::class.java,
            DeviceMigrateActivity::class.java).map { it.name }, opened)
    }

    @Test
    fun aPremiumThatTheServerEndedEndsWhenTheHomeStarts() {
        val uid = StandInServer.logIn("13800000021")
        synchronized(StandInServer.server) {
            StandInServer.server.users[uid]!!.premium.apply {
                premiumState = "VALID"
                endMillis = System.currentTimeMillis() - 1000
            }
        }
        AdUtils.savePremiumInfo(app, PremiumUserInfo().apply { premiumState = "VALID" })
        assertTrue(AdUtils.isPremium(app))

        Robolectric.buildActivity(NewHomeActivity::class.java).setup()
        settle { !AdUtils.isPremium(app) }
        assertFalse(AdUtils.isPremium(app))
    }

    private fun View.findTextView(text: String): Boolean =
        (this is TextView && this.text == text) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).findTextView(text) })
}
