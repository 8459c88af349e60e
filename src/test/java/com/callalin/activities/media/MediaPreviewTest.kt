/*
 * Tests that an album holding one picture and one video opens in MediaPreviewActivity as two
 * pages, and that the video page sends its file to PlayerActivity2. The test hides both files in a
 * new album, checks the "1/2" page indicator and scrolls to the second page. It then taps the play
 * button, starts the requested player and checks that ExoPlayer's current item is the file URI of
 * the hidden video.
 */
package com.callalin.activities.media

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callalin.activities.video.PlayerActivity2
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaPreviewTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Storage read and write permissions are granted before each test, so the screens can read the
     * hidden files.
     */
    @Before fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @After fun tearDown() = stopKoin()

    @Test
    fun anAlbumsPictureAndVideoArePagedAndTheVideoGoesToThePlayer() {
        val dirId = album("Trip")
        hide(dirId, "f0.png", png(8), 2000)
        // The video's content is simply bytes 0 to 255 in order; only its path is checked later.
        val video = hide(dirId, "f1.mp4", ByteArray(256) { it.toByte() }, 1999).path
        // pos 0 opens the viewer on the album's first item.
        val viewer = Robolectric.buildActivity(MediaPreviewActivity::class.java, Intent(app, MediaPreviewActivity::class.java)
            .putExtra("dir_id", dirId).putExtra("pos", 0)).setup().get()
        val indicator = viewer.findViewById<TextView>(R.id.indicator_text)!!
        // The indicator reads the current page, then the page count, so "1/2" means the first of
        // two files.
        settle { indicator.text.toString() == "1/2" }
        assertEquals("1/2", indicator.text.toString())

        val pager = viewer.findViewById<RecyclerView>(R.id.recycler_view)!!
        pager.scrollToPosition(1) // the video page
        // Waits until the video page is bound and its play button exists before tapping it.
        settle { pager.findViewById<View>(R.id.playButton) != null }
        pager.findViewById<View>(R.id.playButton)!!.performClick()
        val intent = shadowOf(viewer).nextStartedActivity
        assertEquals(PlayerActivity2::class.java.name, intent.component!!.className)
        val player = Robolectric.buildActivity(PlayerActivity2::class.java, intent).setup().get()
        val exo = player.findViewById<StyledPlayerView>(R.id.player_view)!!.player!!
        assertEquals(Uri.fromFile(File(video)), exo.currentMediaItem!!.localConfiguration!!.uri)
    }
}
