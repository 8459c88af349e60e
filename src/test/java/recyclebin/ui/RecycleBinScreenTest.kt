package recyclebin.ui

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.directory.HiddenFileDao
import app.file.HiddenFileUtil
import callback.CopyCallback
import com.callalin.activities.dir.DirectoryStore
import com.callalin.activities.image.FileOperator
import com.callalin.activities.result.OperateSuccessComposeActivity
import com.callalin.lock.app.AppLockManager
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo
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
import theme.ThemeContent
import util.AppUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecycleBinScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    private val dao = HiddenFileDao.getInstance()

    @Before fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @After fun tearDown() = stopKoin()

    /** Runs the main looper while the background tasks work, until [until] or 5 s. */
    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A photo hidden into [dirId] as HideFileTask stores it: vault copy plus row. */
    private fun hide(dirId: String, name: String): HiddenFileInfo {
        val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val vault = File(HiddenFileUtil.hiddenFilePathWithExtension("png")).apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        return HiddenFileInfo().apply {
            fileId = AppUtils.generateUuid(); created_time = System.currentTimeMillis().toString(); path = vault.path
            format = "png"; destdir_id = dirId; type = AppUtils.recordHiddenFileType("png", app)
            src_path = "/sdcard/DCIM/Camera/$name"; src_dir = "Camera"; fileName = name; fileSize = bytes.size.toLong()
            isEncrypted = false; state = 1; mode = AppLockManager.getModeName()
        }.also { dao.saveFile(app.contentResolver, it, true) }
    }

    private fun root(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }

    private fun clickables(node: SemanticsNode): List<SemanticsNode> =
        if (SemanticsActions.OnClick in node.config) listOf(node) else node.children.flatMap { clickables(it) }

    /** The file cells of the bin's grid (they show thumbnails, no text). */
    private fun cells(activity: Activity): List<SemanticsNode> {
        fun grid(node: SemanticsNode): SemanticsNode? =
            if (SemanticsProperties.CollectionInfo in node.config) node else node.children.firstNotNullOfOrNull { grid(it) }
        return grid(root(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)?.let { clickables(it) } ?: emptyList()
    }

    /** In edit mode, ticks the first cell and runs the bottom bar's [action], confirmed. */
    private fun onFirstCell(bin: Activity, action: Int) {
        ComposeNodes.click(bin, "编辑")
        cells(bin).first().config[SemanticsActions.OnClick].action!!.invoke()
        ComposeNodes.click(bin, app.getString(action))
        ComposeNodes.click(bin, app.getString(android.R.string.ok))
    }

    @Test
    fun binnedFilesAreListedOneRestoredToItsAlbumOneDeletedForGood() {
        val trip = DirectoryInfo(directoryName = "Trip", dirId = AppUtils.generateUuid(), dirPassword = "",
            directoryType = "GALLERY").also { DirectoryStore().insertDirectory(app, it) }.dirId
        val files = listOf(hide(trip, "one.png"), hide(trip, "two.png"))
        var binned = false
        FileOperator(app).moveToBin(trip, files, object : CopyCallback() {
            override fun onComplete(isSuccess: Boolean, vararg args: Any?) { binned = isSuccess }
        })
        settle { binned }

        val bin = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        bin.setContent { ThemeContent { RecycleBinScreen(onNavigateBack = {}) } }
        settle { cells(bin).size == 2 }
        assertEquals(2, cells(bin).size)

        onFirstCell(bin, R.string.recover)
        settle { cells(bin).size == 1 }
        val restored = files.single { dao.queryByFileId(app.contentResolver, it.fileId).state == 1 }
        assertEquals(listOf(restored.fileId), dao.queryFilesByDestDir(app.contentResolver, trip).map { it.fileId })
        val success = Robolectric.buildActivity(OperateSuccessComposeActivity::class.java,
            shadowOf(bin).nextStartedActivity.also { assertEquals(OperateSuccessComposeActivity::class.java.name, it.component!!.className) })
            .setup().get()
        assertNotNull(ComposeNodes.node(success, app.getString(R.string.recover_success_hint, "1")))

        onFirstCell(bin, R.string.delete)
        val deleted = files.single { it.fileId != restored.fileId }
        settle { cells(bin).isEmpty() && !File(deleted.path).exists() }
        assertFalse(File(deleted.path).exists())
        assertNull(dao.queryByFileId(app.contentResolver, deleted.fileId))
        assertTrue(File(restored.path).exists())
        assertNotNull(ComposeNodes.node(bin, app.getString(R.string.recycler_bin_empty)))
        assertEquals(OperateSuccessComposeActivity::class.java.name, shadowOf(bin).nextStartedActivity.component!!.className)
    }
}
