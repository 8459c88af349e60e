package com.callalin.activities.sneaker

import androidx.compose.ui.semantics.SemanticsProperties
import app.screen.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.ComposeNodes

@RunWith(RobolectricTestRunner::class)
class NewHomeTabsTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    private fun selectedTabs(home: NewHomeActivity) =
        listOf(Screen.WatchTower, Screen.Albums, Screen.Functions).filter { tab ->
            var node = ComposeNodes.node(home, app.getString(tab.titleRes))
            while (node != null && SemanticsProperties.Selected !in node.config) node = node.parent
            node!!.config[SemanticsProperties.Selected]
        }

    @Test
    fun theHomeOpensOnAlbumsAndEachTabOpensItsPage() {
        val home = Robolectric.buildActivity(NewHomeActivity::class.java).setup().get()
        assertEquals(listOf(Screen.Albums), selectedTabs(home))

        for (tab in listOf(Screen.Functions, Screen.WatchTower, Screen.Albums)) {
            ComposeNodes.click(home, app.getString(tab.titleRes))
            assertEquals(listOf(tab), selectedTabs(home))
        }
    }
}
