package com.callalin.activities.media

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.directory.HiddenFileDao
import app.file.HiddenFileUtil
import com.callalin.activities.dir.DirectoryStore
import com.callalin.activities.video.PlayerActivity2
import com.callalin.lock.app.AppLockManager
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo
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
import util.AppUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediaPreviewTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @After fun tearDown() = stopKoin()

    /** Runs the main looper while the background work goes on, until [until] or 5 s. */
    private fun settle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun png() = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        .apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    /** Stores a vault file and its row as HideFileTask does; files listed first are the newest. */
    private fun hide(dirId: String, ext: String, bytes: ByteArray, n: Int): String {
        val path = HiddenFileUtil.hiddenFilePathWithExtension(ext)
        File(path).apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        HiddenFileDao.getInstance().saveFile(app.contentResolver, HiddenFileInfo().apply {
            setFileId(AppUtils.generateUuid()); setCreated_time("${2000 - n}"); setPath(path); setFormat(ext)
            setDestdir_id(dirId); setType(AppUtils.recordHiddenFileType(ext, app)); setSrc_path("/sdcard/DCIM/f$n.$ext")
            setSrc_dir("DCIM"); setFileName("f$n.$ext"); setFileSize(bytes.size.toLong()); setState(1); setMode(AppLockManager.getModeName())
        }, true)
        return path
    }

    @Test
    fun anAlbumsPictureAndVideoArePagedAndTheVideoGoesToThePlayer() {
        val dirId = DirectoryInfo(directoryName = "Trip", dirId = AppUtils.generateUuid(), dirPassword = "",
            directoryType = "GALLERY").also { DirectoryStore().insertDirectory(app, it) }.dirId
        hide(dirId, "png", png(), 0)
        val video = hide(dirId, "mp4", ByteArray(256) { it.toByte() }, 1)
        val viewer = Robolectric.buildActivity(MediaPreviewActivity::class.java, Intent(app, MediaPreviewActivity::class.java)
            .putExtra("dir_id", dirId).putExtra("pos", 0)).setup().get()
        val indicator = viewer.findViewById<TextView>(R.id.indicator_text)!!
        settle { indicator.text.toString() == "1/2" }
        assertEquals("1/2", indicator.text.toString())

        val pager = viewer.findViewById<RecyclerView>(R.id.recycler_view)!!
        pager.scrollToPosition(1) // the video page
        settle { pager.findViewById<View>(R.id.playButton) != null }
        pager.findViewById<View>(R.id.playButton)!!.performClick()
        val intent = shadowOf(viewer).nextStartedActivity
        assertEquals(PlayerActivity2::class.java.name, intent.component!!.className)
        val player = Robolectric.buildActivity(PlayerActivity2::class.java, intent).setup().get()
        val exo = player.findViewById<StyledPlayerView>(R.id.player_view)!!.player!!
        assertEquals(Uri.fromFile(File(video)), exo.currentMediaItem!!.localConfiguration!!.uri)
    }
}
