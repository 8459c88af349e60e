/*
 * Drives the album screens end to end under Robolectric, starting from the home screen's albums
 * tab as a user would. Each test seeds albums and hidden files through the testutil helpers and
 * opens each screen from the Intent the previous one started. It hands results back by hand, then
 * checks the hidden-file rows, the bytes on disk and what the lists show. settle waits for work
 * done off the main thread, while idle only drains tasks already posted to the main looper.
 */
package com.callalin.activities.dir

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.directory.DirectoryRepository2
import app.directory.HiddenFileDao
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.callalin.activities.sneaker.NewHomeActivity
import com.callalin.provider.domain.HiddenFileInfo
import com.zenvaro.terence.sneaker.R
import java.io.File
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import testutil.album
import testutil.hide
import testutil.png
import testutil.settle

@RunWith(RobolectricTestRunner::class)
class AlbumDetailTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One DAO for every test, queried through the application's ContentResolver.
     */
    private val dao = HiddenFileDao.getInstance()
    /**
     * The public Pictures/Camera folder, where the unhide test expects its picture back.
     */
    private val camera = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera")

    @Before
    fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000) // a phone with free space
    }

    /**
     * Koin is stopped after each test, because the next test's application starts it again and a
     * second start would fail.
     */
    @After fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the row of [list] that shows the album [name]. */
    private fun tap(list: RecyclerView, name: String) {
        // This is a lambda rather than a value, so each call reads the rows bound at that moment;
        // it yields null until the album's row is laid out.
        val row = { (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_directory_name)?.text == name } }
        settle { row() != null }
        // Clicks the row's layout_root when it has one, otherwise the row view itself.
        row()!!.let { it.findViewById(R.id.layout_root) ?: it }.performClick()
        idle()
    }

    /** From the home's albums tab, taps the album [name] and opens the detail screen it asks for. */
    private fun openAlbum(name: String, files: Int): DirectoryDetailActivity {
        val home = Robolectric.buildActivity(NewHomeActivity::class.java).setup().get()
        settle { home.supportFragmentManager.findFragmentById(R.id.albums_container) != null }
        val page = home.supportFragmentManager.findFragmentById(R.id.albums_container) as DirectoryFragment
        tap(page.requireView().findViewById(R.id.recycler_view)!!, name)
        // nextStartedActivity takes the Intent the album tap started, so the detail screen is
        // built with the extras the home screen gave it.
        val detail = Robolectric.buildActivity(DirectoryDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits until the grid shows every file the test hid in the album.
        settle { grid(detail).childCount == files }
        return detail
    }

    private fun grid(detail: DirectoryDetailActivity) = detail.findViewById<RecyclerView>(R.id.recyclerView)!!

    /** Long-presses the first file, which starts selection with it ticked. */
    private fun selectFirst(detail: DirectoryDetailActivity): HiddenFileInfo {
        grid(detail).getChildAt(0).performLongClick(); idle()
        // single() fails the test unless exactly one file is ticked.
        return detail.adapter.getChooseList().single()
    }

    @Test
    fun filesMovedBetweenAlbums() {
        val a = album("Trip"); val b = album("Work")
        val files = listOf(hide(a, "one.png", png(4)), hide(a, "two.png", png(6)))
        val detail = openAlbum("Trip", 2)
        val moved = selectFirst(detail)
        val bytes = File(moved.path).readBytes()
        detail.findViewById<View>(R.id.tvMove)!!.performClick()
        // The album picker is not run by Robolectric. The test builds it from the recorded Intent
        // and returns its result to the detail screen with receiveResult.
        val pick = shadowOf(detail).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(CustomDirPickerActivity::class.java, pick.intent).setup().get()
        tap(picker.findViewById(R.id.rv_directory)!!, "Work")
        shadowOf(detail).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // Waits for the moved row's dest dir to change and for the grid to drop to one file, since
        // the move finishes off the main thread.
        settle { dao.queryByFileId(app.contentResolver, moved.fileId).destdir_id == b && grid(detail).childCount == 1 }
        val row = dao.queryByFileId(app.contentResolver, moved.fileId)
        assertEquals(b, row.destdir_id)
        assertArrayEquals(bytes, File(row.path).readBytes())
        // Of the two files hidden in Trip, only the one not moved remains there.
        assertEquals(files.map { it.fileId } - moved.fileId, dao.queryFilesByDestDir(app.contentResolver, a).map { it.fileId })
        assertEquals(1, detail.adapter.itemCount)
        // Each album's stored count follows: the one left behind loses the file, the other gains it.
        val count = { dirId: String -> DirectoryRepository2.getInstance().queryDirectoryById(app.contentResolver, dirId).fileCount }
        // Compared as a pair so a failure shows both counts at once.
        assertEquals(1 to 1, count(a) to count(b))
    }

    @Test
    fun aFileUnhiddenGoesBackToItsFolderWithTheSameBytes() {
        val hidden = hide(album("Trip"), "beach.png", png(5))
        val bytes = File(hidden.path).readBytes()
        val detail = openAlbum("Trip", 1)
        assertEquals(hidden.fileId, selectFirst(detail).fileId)
        detail.findViewById<View>(R.id.tvUnlock)!!.performClick(); idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok)!!.performClick() // original place
        val restored = File(camera, "beach.png")
        // The restored file, the deleted row and the emptied list are all awaited, since the
        // unhide runs in the background.
        settle { restored.exists() && dao.queryByFileId(app.contentResolver, hidden.fileId) == null && detail.adapter.itemCount == 0 }
        assertArrayEquals(bytes, restored.readBytes())
        assertNull(dao.queryByFileId(app.contentResolver, hidden.fileId))
        // The vault copy is gone from disk, not only its database row.
        assertFalse(File(hidden.path).exists())
        assertEquals(0, detail.adapter.itemCount)
    }

    @Test
    fun anAlbumsCoverIsSetFromItsPictures() {
        val a = album("Trip")
        val pictures = listOf(hide(a, "one.png", png(4)), hide(a, "two.png", png(6))).map { it.path }
        val home = Robolectric.buildActivity(NewHomeActivity::class.java).setup().get()
        settle { home.supportFragmentManager.findFragmentById(R.id.albums_container) != null }
        val albums = (home.supportFragmentManager.findFragmentById(R.id.albums_container) as DirectoryFragment)
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        val tile = { (0 until albums.childCount).map { albums.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_directory_name)?.text == "Trip" } }
        settle { tile()?.findViewById<TextView>(R.id.tv_file_count)?.text == "2" } // its menu offers a cover once it holds files
        tile()!!.findViewById<View>(R.id.iv_more)!!.performClick(); idle()
        val menu = ShadowDialog.getLatestDialog() as MaterialDialog
        // The cover entry is found by its text's position among the menu items, so reordering the
        // menu does not break the test.
        menu.recyclerView.findViewHolderForAdapterPosition(menu.items!!.indexOf(app.getString(R.string.menu_cover)))!!.itemView.performClick()
        idle()

        val pick = shadowOf(home).nextStartedActivityForResult
        val cover = Robolectric.buildActivity(SetCoverActivity::class.java, pick.intent).setup().get()
        val list = cover.findViewById<RecyclerView>(R.id.recyclerView)!!
        settle { list.childCount == 2 }
        // Picks the second of the two pictures. The test then reads back whichever path the screen
        // returned rather than assuming the list's order.
        list.getChildAt(1).findViewById<View>(R.id.layout_container)!!.performClick()
        cover.findViewById<View>(R.id.tvConfirm)!!.performClick()
        shadowOf(home).receiveResult(pick.intent, shadowOf(cover).resultCode, shadowOf(cover).resultIntent)

        val chosen = shadowOf(cover).resultIntent.getStringArrayListExtra("selected_paths")!!.single()
        assertTrue(chosen in pictures)
        assertEquals(chosen, DirectoryRepository2.getInstance().getCoverUrl(a))
        // The toast uses a custom view, so its text is read from tv_message.
        assertEquals(app.getString(R.string.cover_set), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_message)!!.text)
    }
}
