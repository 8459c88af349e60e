/*
 * Exercises the hidden-media viewers. albumWith creates an album named Trip from the home screen,
 * hides the given files into it through hide, opens the album's detail screen, and returns that
 * screen with the hidden paths. One test opens a picture, swipes, shares, shows file info, moves
 * it to the bin and recovers it from the bin's own viewer. The other checks that a hidden video's
 * file Uri is handed to the player. Screens are chained by taking the Intent each one started and
 * building the named activity from it with open.
 */
package com.callalin.activities.image

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.directory.*
import com.afollestad.materialdialogs.*
import com.callalin.activities.dir.*
import com.callalin.activities.recylerbin.RecyclerBinActivity
import com.callalin.activities.setting.FileInfoActivity
import com.callalin.activities.sneaker.NewHomeActivity
import com.callalin.activities.video.PlayerActivity2
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.zenvaro.terence.sneaker.R
import contract.HiddenFileContract
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import testutil.hide
import testutil.png
import testutil.settle
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ViewerTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * READ_MEDIA_IMAGES and READ_MEDIA_VIDEO cover newer SDK levels alongside the two storage
     * permissions.
     */
    @Before fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    @After fun tearDown() = stopKoin()

    /**
     * Waits for actual to produce value, then asserts it, so a timeout fails with the expected and
     * actual values shown.
     */
    private fun <T> expect(value: T, actual: () -> T) = settle { actual() == value }.also { assertEquals(value, actual()) }
    /** Starts [cls] from the Intent a screen sent, checking that the screen meant it. */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.also { assertEquals(cls.name, it.component!!.className) }).setup().get()
    /**
     * Waits until the row at index is laid out before clicking it.
     */
    private fun tap(grid: RecyclerView, index: Int) =
        settle { grid.childCount > index }.also { grid.getChildAt(index).performClick(); settle { true } }
    private fun confirm() = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
    /**
     * Reads the state column of the vault row whose _data is path. It assumes such a row exists;
     * with none, getInt throws.
     */
    private fun state(path: String) = app.contentResolver.query(HiddenFileContract.CONTENT_URI, arrayOf("state"),
        "_data = ?", arrayOf(path), null)!!.use { it.moveToFirst(); it.getInt(0) }
    /** Home albums tab → new album "Trip" holding [files] → tap it → its detail screen. */
    private fun albumWith(vararg files: Pair<String, ByteArray>): Pair<DirectoryDetailActivity, List<String>> {
        val home = Robolectric.buildActivity(NewHomeActivity::class.java).setup().get()
        settle { home.supportFragmentManager.findFragmentById(R.id.albums_container) != null }
        val page = home.supportFragmentManager.findFragmentById(R.id.albums_container) as DirectoryFragment
        page.requireView().findViewById<View>(R.id.boom_menu)!!.performClick()
        // Popup item 2 opens the new-album name dialog.
        ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.getItem(2)) }
        (ShadowDialog.getLatestDialog() as MaterialDialog).inputEditText!!.setText("Trip")
        confirm()
        val repo = DirectoryRepository2.getInstance()
        settle { repo.queryDirectoryByName(app.contentResolver, "Trip") != null }
        // The id the hidden files are filed under.
        val dirId = repo.queryDirectoryByName(app.contentResolver, "Trip").dirId
        // Files are named f0, f1 and so on, with the given extension. The last argument is 2000 -
        // n, so f0 gets 2000 and f1 gets 1999.
        val paths = files.mapIndexed { n, (ext, bytes) -> hide(dirId, "f$n.$ext", bytes, 2000L - n).path }
        val grid = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        val trip = { (0 until grid.childCount).map { grid.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_directory_name)?.text == "Trip" } }
        // Waits for the Trip row to be bound in the albums grid.
        settle { trip() != null }
        trip()!!.findViewById<View>(R.id.layout_root)!!.performClick()
        // open also checks that the clicked row started the detail screen.
        val detail = open(DirectoryDetailActivity::class.java, shadowOf(home).nextStartedActivity)
        // The detail list holds one item per hidden file.
        expect(files.size) { detail.adapter.itemCount }
        return detail to paths
    }

    @Test
    fun aHiddenPictureIsViewedSwipedSharedShownBinnedAndRecovered() {
        // Sizes 8 and 16 give the two PNGs different bytes, so the share check can tell which one
        // was sent.
        val (detail, paths) = albumWith("png" to png(8), "png" to png(16))
        tap(detail.findViewById(R.id.recyclerView)!!, 0)
        val viewer = open(ImagePreviewActivity::class.java, shadowOf(detail).nextStartedActivity)
        // The viewer pages through both pictures of the album.
        expect(2) { viewer.itemCount }
        viewer.recyclerView.smoothScrollToPosition(1)
        expect("2/2") { viewer.indicatorText.text.toString() } // swiped to the second picture
        viewer.shareButton.performClick()
        settle { shadowOf(viewer).peekNextStartedActivity() != null }
        // Sharing starts a chooser, so the ACTION_SEND Intent is read from the started Intent's
        // EXTRA_INTENT.
        val send = shadowOf(viewer).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The stream is a content Uri, and reading it through the resolver must give the second
        // file's bytes.
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.also { assertEquals("content", it.scheme) }
        assertArrayEquals(File(paths[1]).readBytes(), app.contentResolver.openInputStream(uri)!!.readBytes())
        viewer.infoButton.performClick()
        val info = open(FileInfoActivity::class.java, shadowOf(viewer).nextStartedActivity)
        // The info screen shows the path of the picture currently on show, which is the second
        // one.
        assertEquals(paths[1], info.findViewById<TextView>(R.id.tv_file_path)!!.text.toString())
        // Deleting asks for confirmation first.
        viewer.deleteButton.performClick(); confirm()
        expect(-1) { state(paths[1]) } // in the bin
        // The bin screen is opened fresh, not from the viewer.
        val bin = Robolectric.buildActivity(RecyclerBinActivity::class.java).setup().get()
        tap(bin.findViewById(R.id.recycler_view)!!, 0)
        val binViewer = open(ImagePreviewActivity::class.java, shadowOf(bin).nextStartedActivity)
        // The bin's viewer holds only the binned picture.
        expect(1) { binViewer.itemCount }
        binViewer.recoverButton.performClick(); confirm()
        // Recovery sets the row's state back to 1.
        expect(1) { state(paths[1]) }
        // Recovery leaves the file on disk.
        assertTrue(File(paths[1]).exists())
    }

    @Test
    fun aHiddenVideoIsGivenToThePlayer() {
        // 256 bytes counting from 0 to 255, hidden as f0.mp4.
        val (detail, paths) = albumWith("mp4" to ByteArray(256) { it.toByte() })
        tap(detail.findViewById(R.id.recyclerView)!!, 0)
        val player = open(PlayerActivity2::class.java, shadowOf(detail).nextStartedActivity)
        // The player view's player is the one the screen set up.
        val exo = player.findViewById<StyledPlayerView>(R.id.player_view)!!.player!! // the ExoPlayer the screen built
        // The player is given the hidden file's own file Uri.
        assertEquals(Uri.fromFile(File(paths[0])), exo.currentMediaItem!!.localConfiguration!!.uri)
    }
}
