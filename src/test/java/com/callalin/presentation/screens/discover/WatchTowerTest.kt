/*
 * Drives the launcher home's WatchTower tab under Robolectric and checks its score, its task rows
 * and the screens those tasks start. openWatchTower pauses the Choreographer and builds the home,
 * so Compose frames run only when frames() moves the main looper's clock. node, shows and tap
 * search the home's semantics tree by exact text and call click actions directly. Because the view
 * model's checks run on IO threads, settle alternates real sleeps with frames until the wanted
 * text shows. Each test must call openWatchTower, because tearDown destroys the home it stores.
 */
package com.callalin.presentation.screens.discover

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import java.time.Duration
import app.screen.Screen
import com.callalin.activities.backup.BackupAndRestoreActivity
import com.callalin.activities.lock.PinLockActivity
import com.callalin.activities.recylerbin.RecyclerBinActivity
import com.callalin.activities.sneaker.UserFragment
import facedown.FaceDownApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import testutil.Accelerometer
import testutil.settle
import testutil.turnFaceDownLockOff
import usecase.GetLockEnabledUseCase
import usecase.GetSelectedAppUseCase
import com.callalin.activities.lock.LockSettingActivity
import com.callalin.activities.sneaker.NewHomeActivity
import com.callalin.lock.app.AppLockManager
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WatchTowerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by openWatchTower; tearDown reads it, so a test that never opens the home fails in
     * tearDown with an uninitialized-property error.
     */
    private lateinit var home: ActivityController<NewHomeActivity>

    @After
    fun tearDown() {
        // The home closes and its last frame runs, so the next test's frames are not held back.
        home.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ShadowChoreographer.setPaused(false)
        turnFaceDownLockOff()
        AppLockManager.resetAllLocks()
        stopKoin()
    }

    /**
     * Runs the main looper for five 20 ms steps, 100 ms of clock in all, which is what lets paused
     * Compose frames draw.
     */
    private fun frames() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /**
     * Returns the first view in a depth-first walk that is a Compose root, or null when the tree
     * holds none.
     */
    private fun root(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }

    /** The node of the screen's own window that shows [text]; windows left by earlier tests are not searched. */
    private fun node(screen: Activity, text: String): SemanticsNode? {
        // Pre-order search of the unmerged tree: a node matches when one of its Text entries
        // equals text exactly, and nodes without Text count as empty.
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text }) node
            else node.children.firstNotNullOfOrNull { find(it) }
        return find(root(screen.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun shows(screen: Activity, text: String) = node(screen, text) != null

    private fun tap(screen: Activity, text: String) {
        var node = node(screen, text)
        // The text often sits inside a clickable row, so this climbs to the nearest ancestor with
        // a click action; a missing text or click action throws a null-pointer error.
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Waits for the view model's refresh (its checks run on the IO threads) to show [text]. */
    private fun settle(screen: Activity, text: String) {
        // Polls for up to 20 s of real time: the sleep lets the IO threads finish, and frames()
        // lets the result reach the screen. The final assert names the text that never showed.
        val deadline = System.currentTimeMillis() + 20000
        while (!shows(screen, text) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            frames()
        }
        assertTrue(text, shows(screen, text))
    }

    /** The launcher's home, on its WatchTower tab. */
    private fun openWatchTower(): NewHomeActivity {
        // The hint and skeleton animations never end: frames run only when the clock is moved.
        ShadowChoreographer.setPaused(true)
        this.home = Robolectric.buildActivity(NewHomeActivity::class.java).setup()
        val home = this.home.get()
        frames()
        tap(home, app.getString(Screen.WatchTower.titleRes))
        frames()
        return home
    }

    @Test
    fun theWatchTowerScoresTheLockAndItsTasksOpenTheirScreens() {
        // The access score's maximum is 300 when biometrics are available and 100 otherwise, so
        // setting the PIN below moves 0/300 to 100/300, or 0/100 to 100/100.
        val accessTotal = if (AppLockManager.isBiometricAvailable()) 300 else 100
        val completed = app.getString(R.string.status_completed)

        val home = openWatchTower()
        settle(home, "0/$accessTotal")
        settle(home, "0 $completed")
        assertTrue(shows(home, app.getString(R.string.security_level_novice)))

        tap(home, app.getString(R.string.watchtower_task_title_set_password))
        frames()
        val lockSettings = shadowOf(home).nextStartedActivityForResult
        assertEquals(LockSettingActivity::class.java.name, lockSettings.intent.component!!.className)
        // The PIN is stored directly, and the result is then fed back as if the settings screen
        // had set it; the refresh that follows reads the stored PIN.
        AppLockManager.setPinPassword("1357")
        shadowOf(home).receiveResult(lockSettings.intent, Activity.RESULT_OK, null)
        settle(home, "100/$accessTotal")
        settle(home, "1 $completed")

        tap(home, app.getString(R.string.watchtower_task_title_local_backup))
        frames()
        assertEquals(BackupAndRestoreActivity::class.java.name,
            shadowOf(home).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun theSettingsIconOpensTheUserPageWhoseBinRowOpensTheBin() {
        val home = openWatchTower()
        // The top bar's settings icon shows no text: it is the one clickable node in the bar.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        var bar = node(home, app.getString(R.string.watchtower_title))!!
        // Climbs from the title until the subtree holds a clickable node, then clicks the first
        // one found.
        while (bar.all().none { SemanticsActions.OnClick in it.config }) bar = bar.parent!!
        bar.all().first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        frames()

        // The settings icon shows UserFragment in user_container on the same home, which is why
        // back returns to the WatchTower.
        val user = home.supportFragmentManager.findFragmentById(R.id.user_container) as UserFragment
        user.requireView().findViewById<View>(R.id.layout_bin)!!.performClick()
        assertEquals(RecyclerBinActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        home.onBackPressedDispatcher.onBackPressed()
        frames()
        assertTrue(shows(home, app.getString(R.string.watchtower_title)))
    }

    @Test
    fun theFaceDownTaskStoresItsSettingsAndTheTurnedPhoneLocksTheAppAndOpensTheChosenApp() {
        // With the PIN already set, the page starts with one task completed, and the face-down
        // task later makes it two.
        AppLockManager.setPinPassword("1357")
        val accelerometer = Accelerometer()
        val completed = app.getString(R.string.status_completed)
        val home = openWatchTower()
        settle(home, "1 $completed")

        tap(home, app.getString(R.string.enable_face_down_lock_desc))
        // The task's page replaces the WatchTower once the transition ends: both show the task's text till then.
        settle { frames(); !shows(home, app.getString(R.string.watchtower_title)) }
        tap(home, app.getString(R.string.enable_face_down_lock_desc))
        settle(home, "Browser")
        tap(home, "Browser")
        // Reads the current value of the stored setting through Koin by taking the first item of
        // the use case's flow.
        val stored = { runBlocking { GlobalContext.get().get<GetSelectedAppUseCase>()().first() } }
        settle { stored() == FaceDownApp.BROWSER }
        assertEquals(FaceDownApp.BROWSER, stored())
        assertTrue(runBlocking { GlobalContext.get().get<GetLockEnabledUseCase>()().first() })

        // Clears earlier starts so that the next two come from the turn: the PIN lock first, then
        // the chosen app.
        shadowOf(app).clearNextStartedActivities()
        accelerometer.turnFaceDown()
        assertEquals(PinLockActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        var opened: Intent? = null
        settle { shadowOf(app).nextStartedActivity?.also { opened = it } != null }
        // The browser is opened through a selector intent carrying the app-browser category, not
        // through a named app.
        assertTrue(opened!!.selector!!.hasCategory(Intent.CATEGORY_APP_BROWSER))

        // Back on the WatchTower, the task counts as done.
        home.onBackPressedDispatcher.onBackPressed()
        frames()
        settle(home, "2 $completed")
    }
}
