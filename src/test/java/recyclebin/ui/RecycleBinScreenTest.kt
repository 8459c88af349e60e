/*
 * Checks the recycle bin screen end to end. Two 4×4 PNGs are hidden into a new album and moved to
 * the bin. RecycleBinScreen is then hosted in a plain ComponentActivity. Selecting the first grid
 * cell and recovering it must return it to the album with state 1, open the success screen with a
 * count of 1 and leave one cell. Deleting the other must remove its vault file and database row
 * and empty the bin. The cells carry thumbnails and no text, so they are found through the grid's
 * CollectionInfo rather than by text, and every step polls with settle because the file operations
 * finish in the background.
 */
package recyclebin.ui

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.directory.HiddenFileDao
import callback.CopyCallback
import com.callalin.activities.image.FileOperator
import com.callalin.activities.result.OperateSuccessComposeActivity
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.ComposeNodes
import testutil.album
import testutil.hide
import testutil.png
import testutil.settle
import theme.ThemeContent
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecycleBinScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    private val dao = HiddenFileDao.getInstance()

    /**
     * Storage permissions are granted before each test so the file operations can read and write.
     */
    @Before fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @After fun tearDown() = stopKoin()

    /**
     * Returns the first Compose root found depth first, or null when the window holds none.
     */
    private fun root(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }

    /**
     * The search stops at a clickable node, so a clickable nested inside one that is already
     * clickable is not listed again.
     */
    private fun clickables(node: SemanticsNode): List<SemanticsNode> =
        if (SemanticsActions.OnClick in node.config) listOf(node) else node.children.flatMap { clickables(it) }

    /** The file cells of the bin's grid (they show thumbnails, no text). */
    private fun cells(activity: Activity): List<SemanticsNode> {
        fun grid(node: SemanticsNode): SemanticsNode? =
            if (SemanticsProperties.CollectionInfo in node.config) node else node.children.firstNotNullOfOrNull { grid(it) }
        // Throws a NullPointerException when the activity's window has no Compose root.
        return grid(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)?.let { clickables(it) } ?: emptyList()
    }

    /** In edit mode, ticks the first cell and runs the bottom bar's [action], confirmed. */
    private fun onFirstCell(bin: Activity, action: Int) {
        // The label is matched as this exact literal, not through a string resource.
        ComposeNodes.click(bin, "编辑")
        // A cell has no text to click by, so its OnClick action is invoked directly.
        cells(bin).first().config[SemanticsActions.OnClick].action!!.invoke()
        ComposeNodes.click(bin, app.getString(action))
        // The confirmation dialog sits in its own window, which ComposeNodes searches before the
        // activity's.
        ComposeNodes.click(bin, app.getString(android.R.string.ok))
    }

    @Test
    fun binnedFilesAreListedOneRestoredToItsAlbumOneDeletedForGood() {
        val trip = album("Trip")
        val files = listOf(hide(trip, "one.png", png(4)), hide(trip, "two.png", png(4)))
        var binned = false
        // moveToBin reports through the callback, and binned stays false unless it reports
        // success.
        FileOperator(app).moveToBin(trip, files, object : CopyCallback() {
            override fun onComplete(isSuccess: Boolean, vararg args: Any?) { binned = isSuccess }
        })
        settle { binned }

        val bin = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Hosts the composable directly, without the activity the app normally uses.
        bin.setContent { ThemeContent { RecycleBinScreen(onNavigateBack = {}) } }
        settle { cells(bin).size == 2 }
        assertEquals(2, cells(bin).size)

        onFirstCell(bin, R.string.recover)
        settle { cells(bin).size == 1 }
        // Which file the first cell holds depends on the grid's order, so the restored one is
        // found by its state: after recovery only it reads 1.
        val restored = files.single { dao.queryByFileId(app.contentResolver, it.fileId).state == 1 }
        // The album must list only the restored file.
        assertEquals(listOf(restored.fileId), dao.queryFilesByDestDir(app.contentResolver, trip).map { it.fileId })
        // The success screen is built from the intent the bin started, after checking its class.
        val success = Robolectric.buildActivity(OperateSuccessComposeActivity::class.java,
            shadowOf(bin).nextStartedActivity.also { assertEquals(OperateSuccessComposeActivity::class.java.name, it.component!!.className) })
            .setup().get()
        // Compares against the resource formatted with a count of "1".
        assertNotNull(ComposeNodes.node(success, app.getString(R.string.recover_success_hint, "1")))

        onFirstCell(bin, R.string.delete)
        val deleted = files.single { it.fileId != restored.fileId }
        // Waits until the grid is empty and the vault file has also gone from disk.
        settle { cells(bin).isEmpty() && !File(deleted.path).exists() }
        assertFalse(File(deleted.path).exists())
        // The deleted file's row must be gone, not just marked.
        assertNull(dao.queryByFileId(app.contentResolver, deleted.fileId))
        // Deleting one file must leave the restored file's vault copy on disk.
        assertTrue(File(restored.path).exists())
        assertNotNull(ComposeNodes.node(bin, app.getString(R.string.recycler_bin_empty)))
        assertEquals(OperateSuccessComposeActivity::class.java.name, shadowOf(bin).nextStartedActivity.component!!.className)
    }
}
