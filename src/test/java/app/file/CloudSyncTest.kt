package app.file

import app.util.SharedPrefs
import android.Manifest
import android.graphics.Bitmap
import android.os.Environment
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.directory.DirectoryRepository2
import app.directory.HiddenFileDao
import com.callalin.activities.cloud.CloudSettingActivity
import com.callalin.activities.dir.DirectoryStore
import com.callalin.activities.transfer.TransferListActivity
import com.callalin.lock.app.AppLockManager
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import util.AppUtils
import vaultserver.StandInServer
import vaultserver.StandInServer.logIn
import java.io.ByteArrayOutputStream
import java.io.File
import testutil.settle

@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.server
    private val camera = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera")

    @Before
    fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    // SharedPrefs outlives the test: the signed-in user and the sync switch are cleared with it.
    @After
    fun tearDown() {
        SharedPrefs.getInstance().prefs.edit().clear().commit()
        stopKoin()
    }

    /** Runs the main looper while the background work and the server answer, until [until] or 10 s. */

    /** A photo from the Camera folder hidden into a new album as HideFileTask stores it: vault copy plus row. */
    private fun hide(name: String): HiddenFileInfo {
        val dirId = DirectoryInfo(directoryName = "Trip", dirId = AppUtils.generateUuid(), dirPassword = "",
            directoryType = "GALLERY").also { DirectoryStore().insertDirectory(app, it) }.dirId
        val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val vault = File(HiddenFileUtil.hiddenFilePathWithExtension("png")).apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        val info = HiddenFileInfo().apply {
            fileId = AppUtils.generateUuid(); created_time = System.currentTimeMillis().toString(); path = vault.path
            format = "png"; destdir_id = dirId; type = AppUtils.recordHiddenFileType("png", app)
            src_path = File(camera, name).path; src_dir = "Camera"; fileName = name; fileSize = bytes.size.toLong()
            isEncrypted = false; state = 1; mode = AppLockManager.getModeName()
        }
        HiddenFileDao.getInstance().saveFile(app.contentResolver, info, true)
        DirectoryRepository2.getInstance().refreshDirectoryCoverAndCount(app.contentResolver, dirId)
        return info
    }

    private fun cloudFile(uid: Long, name: String) = synchronized(server) {
        server.files.values.firstOrNull { it.uid == uid.toString() && it.fileName == name }
    }

    @Test
    fun aHiddenFileIsUploadedOnceCloudSyncIsOnAndListedAsTransferred() {
        val uid = logIn("sky@mail.example")
        val hidden = hide("beach.png")

        val settings = Robolectric.buildActivity(CloudSettingActivity::class.java).setup().get()
        val backedUp = settings.findViewById<TextView>(R.id.tvBackupValue)!!
        settle { backedUp.text.toString() == "0" }
        settings.findViewById<Switch>(R.id.autoSyncSwitch)!!.performClick()

        settle { cloudFile(uid, "beach.png") != null }
        val uploaded = cloudFile(uid, "beach.png")
        assertNotNull(uploaded)
        assertArrayEquals(File(hidden.path).readBytes(), uploaded!!.content)
        assertEquals(hidden.destdir_id, uploaded.dirId)
        settle { synchronized(server) { server.users[uid]!!.autoSync } }
        assertTrue(synchronized(server) { server.users[uid]!!.autoSync })

        val transfers = Robolectric.buildActivity(TransferListActivity::class.java).setup().get()
        transfers.findViewById<ViewPager>(R.id.view_pager)!!.currentItem = 1
        val completedRow = {
            transfers.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recordList) }
                .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                .firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text == "beach.png" }
        }
        settle { completedRow() != null }
        assertNotNull(completedRow())
    }
}
