/*
 * Checks that picking the calculator icon on ChangeIconActivity and confirming the dialog enables
 * the calculator launcher alias, disables the five other aliases, and leaves the alias still
 * launching SplashActivity2. state reads an alias's enabled setting from the PackageManager, and
 * shows finds a list row by searching its view tree for a TextView with the given text.
 */
package com.callalin.activities.disguise

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.callalin.activities.sneaker.SplashActivity2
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChangeIconTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    /**
     * Builds the component from the fixed package prefix plus the alias name. The result is
     * DEFAULT until something sets it, so the DISABLED checks pass only if the screen set each
     * alias explicitly.
     */
    private fun state(alias: String) =
        app.packageManager.getComponentEnabledSetting(ComponentName(app, "com.zenvaro.terence.sneaker.$alias"))

    /**
     * Depth-first search that is true when this view, or any view under it, is a TextView showing
     * exactly text.
     */
    private fun View.shows(text: String): Boolean =
        (this is TextView && this.text == text) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) })

    @Test
    fun theCalculatorIconReplacesTheLauncherAndStillStartsTheApp() {
        val screen = Robolectric.buildActivity(ChangeIconActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)!!
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.shows(app.getString(R.string.calculator)) }.performClick()
        // Runs the work posted by the row click, so the confirm dialog is showing before its
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("calculator"))
        // Comparing whole lists makes a failure show which alias kept the wrong state.
        assertEquals(listOf("splash", "fake", "weather", "clock", "compass").map { PackageManager.COMPONENT_ENABLED_STATE_DISABLED },
            listOf("splash", "fake", "weather", "clock", "compass").map { state(it) })
        // Reads the alias's ActivityInfo; its targetActivity names the activity the alias actually
        // launches.
        val alias = app.packageManager.getActivityInfo(ComponentName(app, "com.zenvaro.terence.sneaker.calculator"), 0)
        assertEquals(SplashActivity2::class.java.name, alias.targetActivity)
    }
}
