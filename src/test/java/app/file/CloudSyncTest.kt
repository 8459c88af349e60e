/*
 * Checks that turning on cloud sync uploads an already hidden file to the server and that the
 * transfer list then shows it. A user is signed in on the server and a file is hidden into a new
 * album. The cloud settings screen is then awaited until it reports nothing backed up, and its
 * switch is clicked. The server's copy must match the hidden file byte for byte and by album id,
 * and the user's record must carry the sync flag. Finally, the transfer list's second page must
 * hold a row named after the file.
 */
package app.file

import android.Manifest
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.util.SharedPrefs
import com.callalin.activities.cloud.CloudSettingActivity
import com.callalin.activities.transfer.TransferListActivity
import com.zenvaro.terence.sneaker.R
import java.io.File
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
import testutil.album
import testutil.hide
import testutil.png
import testutil.settle
import vaultserver.StandInServer
import vaultserver.StandInServer.logIn

@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.server

    @Before
    fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    // SharedPrefs outlives the test: the signed-in user and the sync switch are cleared with it.
    @After
    fun tearDown() {
        // commit() writes synchronously, so the cleared values are gone before the next test reads
        // them.
        SharedPrefs.getInstance().prefs.edit().clear().commit()
        stopKoin()
    }

    /**
     * Finds the file by owner id and name, reading the server's map under its lock like every
     * other server read here; the result is null until the upload arrives.
     */
    private fun cloudFile(uid: Long, name: String) = synchronized(server) {
        server.files.values.firstOrNull { it.uid == uid.toString() && it.fileName == name }
    }

    @Test
    fun aHiddenFileIsUploadedOnceCloudSyncIsOnAndListedAsTransferred() {
        val uid = logIn("sky@mail.example")
        val hidden = hide(album("Trip"), "beach.png", png(8))

        val settings = Robolectric.buildActivity(CloudSettingActivity::class.java).setup().get()
        val backedUp = settings.findViewById<TextView>(R.id.tvBackupValue)!!
        // A shown count of "0" means the screen has loaded its figures before the switch is
        // pressed.
        settle { backedUp.text.toString() == "0" }
        settings.findViewById<Switch>(R.id.autoSyncSwitch)!!.performClick()

        settle { cloudFile(uid, "beach.png") != null }
        val uploaded = cloudFile(uid, "beach.png")
        assertNotNull(uploaded)
        // The uploaded content is compared with the bytes of the hidden copy on disk, so the
        // upload must carry the file's bytes unchanged.
        assertArrayEquals(File(hidden.path).readBytes(), uploaded!!.content)
        assertEquals(hidden.destdir_id, uploaded.dirId)
        settle { synchronized(server) { server.users[uid]!!.autoSync } }
        assertTrue(synchronized(server) { server.users[uid]!!.autoSync })

        val transfers = Robolectric.buildActivity(TransferListActivity::class.java).setup().get()
        transfers.findViewById<ViewPager>(R.id.view_pager)!!.currentItem = 1
        // Searches the record lists of all fragments, because the page shown is chosen by index
        // alone. Only laid-out rows are children, so the row must be on screen to be found.
        val completedRow = {
            transfers.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recordList) }
                .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                .firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text == "beach.png" }
        }
        settle { completedRow() != null }
        assertNotNull(completedRow())
    }
}
