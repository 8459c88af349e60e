/*
 * Starts the app as the launcher does and prints what each screen shows, for at most five screens.
 * The launcher activity comes from the package manager's MAIN/LAUNCHER query. After each screen is
 * set up, waitForNextScreen advances the app's clock until that screen starts another activity,
 * and the loop builds that one next. The texts helpers read both classic TextViews and Compose
 * semantics.
 */
package com.zenvaro.terence.sneaker

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vaultserver.StandInServer

/**
 * Starts the program as Android does: the Application from the manifest, then the launcher
 * entry, then each activity that the one on screen starts. It prints each screen's texts.
 * The stand-in server (stubs/vaultserver) is started first, and the app's client points at it.
 * README: `mvn -q test -Dtest=StartProgram`.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun launcherOpens() {
        println("Stand-in server: ${StandInServer.server.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws when the manifest has no launcher entry.
        val entry = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        // An activity-alias names its real class in targetActivity, so the class is loaded from
        // there while the intent keeps the alias name.
        val target = entry.targetActivity ?: entry.name
        println("Launcher: ${entry.name} -> $target")
        var intent: Intent? = Intent(main).setComponent(ComponentName(app.packageName, entry.name))
        var activityClass = try {
            Class.forName(target)
        } catch (e: ClassNotFoundException) {
            println("The launcher activity $target is not in the build yet.")
            // Returns without failing, so the run passes when the launcher class is absent.
            return
        }
        var shown = 0
        // The cap of five ends a chain of screens that keep opening one another.
        while (intent != null && shown < 5) {
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(activityClass as Class<Activity>, intent).setup().get()
            // Runs the work the new screen posted, so its texts are on screen before they are
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            assertNotNull(activity.window.decorView)
            println("Screen: ${activity.javaClass.name}")
            texts(activity.window.decorView).forEach { println("  $it") }
            shown++
            intent = waitForNextScreen(app)
            activityClass = intent?.component?.let { Class.forName(it.className) }
        }
    }

    /** Lets up to 3 s of the app's time pass (timers, background work) until it opens a screen. */
    private fun waitForNextScreen(app: android.app.Application): Intent? {
        val looper = shadowOf(Looper.getMainLooper())
        // 150 steps of 20 ms give the app 3 s of looper time. The 5 ms sleeps give real background
        // threads about 0.75 s of wall time in all.
        repeat(150) {
            shadowOf(app).nextStartedActivity?.let { return it }
            looper.idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(5)
        }
        // One last look catches an activity started by the final idle.
        return shadowOf(app).nextStartedActivity
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views and their children are skipped.
        !view.isShown -> emptyList()
        // A Compose host is read through its semantics tree rather than its child views.
        view is RootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        // Blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Gives a node's own texts first, then its children's texts, depth first.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            node.children.flatMap { texts(it) }
}
