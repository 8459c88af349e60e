/*
 * Checks that, with the break-in alert switched on, each wrong PIN on the lock screen leaves one
 * photo file and the settings screen lists every attempt with its photo. The settings screen is
 * composed in a bare activity, where the alert is turned on and the empty-attempts text is
 * awaited. A wrong PIN is then entered three times in a separate lock activity while the settings
 * screen stays alive. Photo files are counted on disk through photos(), and rows on screen through
 * shownPhotos(), which reads the Compose semantics tree.
 */
package app.breakin

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.navigation.compose.rememberNavController
import app.breakin.settings.BreakInAlertSettingsScreen
import com.callalin.activities.lock.PinLockActivity
import com.callalin.lock.app.AppLockManager
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import kotlinx.coroutines.runBlocking
import com.callalin.data.repository.lock.SecurityRepository
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testutil.ComposeNodes
import java.io.File
import testutil.settle

// A tall screen, so that the list shows every attempt row at once.
@Config(qualifiers = "h900dp")
@RunWith(RobolectricTestRunner::class)
class BreakInAlertTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun frontCamera() {
        // The device gets a front camera and the CAMERA permission, so that a wrong PIN can be
        // photographed.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        // The alert's DataStore outlives the test: turn it off for the tests that follow.
        runBlocking { SecurityRepository(app).setBreakInAlertEnabled(false) }
        AppLockManager.resetAllLocks()
        // stopKoin() empties Koin's global context, so the application of the next test can start
        // it again.
        stopKoin()
    }

    /**
     * listFiles() returns null while the directory doesn't exist yet, and the Elvis turns that
     * into an empty list, so the count is 0 before the first wrong PIN.
     */
    private fun photos(): List<File> = File(app.filesDir, "break_in").listFiles()?.toList() ?: emptyList()

    /** The attempt rows' photos on the screen (images, found by their description). */
    private fun shownPhotos(activity: Activity): Int {
        // Searches the view tree depth-first for the first view that is a Compose root; the !!
        // below fails the test if the activity has none.
        fun root(view: View): RootForTest? = when (view) {
            is RootForTest -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
            else -> null
        }
        // Counts this node and all of its descendants whose content descriptions include the photo
        // text. The unmerged tree keeps each image as its own node, even inside a merged row.
        fun count(node: SemanticsNode): Int =
            (if (app.getString(R.string.break_in_attempt_photo_desc) in node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }) 1 else 0) +
                node.children.sumOf { count(it) }
        // Pending main-looper work runs first, so recomposition after new attempts shows in the
        // tree that is counted.
        shadowOf(Looper.getMainLooper()).idle()
        return count(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
    }

    @Test
    fun threeWrongPinsWithTheAlertOnAreListedWithTheirIntruderPhotos() {
        AppLockManager.setPinPassword("1357")
        val settings = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        settings.setContent { BreakInAlertSettingsScreen(navController = rememberNavController(), onNavigateBack = {}) }
        // The toggle is clicked only once it is composed; the empty-attempts text that follows
        // marks the alert as on with no attempt stored.
        settle { ComposeNodes.node(settings, app.getString(R.string.enable_break_in_alert)) != null }
        ComposeNodes.click(settings, app.getString(R.string.enable_break_in_alert))
        settle { ComposeNodes.node(settings, app.getString(R.string.break_in_attempts_empty)) != null }

        val unlock = Robolectric.buildActivity(PinLockActivity::class.java).setup().get()
        // Each round types the wrong PIN 2468 against the stored 1357, and after round n exactly n
        // photos must exist; for example, the second round waits for a size of 2.
        for (n in 1..3) {
            "2468".forEach { ComposeNodes.click(unlock, it.toString()) }
            settle { photos().size == n }
            Thread.sleep(600) // the wrong PIN's dots stay for 0.5 s, and digits wait for them to clear
            // Idling after the real-time sleep runs the posted clearing of the dots, so the next
            // round's digits are taken.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(3, photos().size)

        // The settings activity was never recreated, so the three rows must reach the screen that
        // is already open.
        settle { shownPhotos(settings) == 3 }
        assertEquals(3, shownPhotos(settings))
        assertNotNull(ComposeNodes.node(settings, app.getString(R.string.unlock_failed)))
    }
}
