/*
 * Checks that a photo taken in CameraActivity is a JPEG returned through the result intent, and
 * that saving it into an album adds a photo row whose file has the same bytes. The save runs in a
 * background thread while the test thread keeps idling the main looper. The row is then read
 * straight from the content provider.
 */
package com.callalin.activities.camera

import android.Manifest
import android.os.Looper
import android.view.View
import app.filesync.actions.CopyInfoFactory
import com.callalin.info.MediaFileInfo
import com.zenvaro.terence.sneaker.R
import contract.HiddenFileContract
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import source.DirectoryLocalSource
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class CameraTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aPictureTakenWithTheCameraLandsInTheAlbum() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        camera.findViewById<View>(R.id.btn_take)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        camera.findViewById<View>(R.id.btn_ok)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val path = shadowOf(camera).resultIntent.getStringExtra("photo_take_path")!!
        val bytes = File(path).readBytes()
        // The value is bytes[1] shifted into the high byte, joined with bytes[0]. It equals 0xD8FF
        // only when the file starts with 0xFF followed by 0xD8, the JPEG start-of-image marker.
        assertEquals(0xD8FF, (bytes[1].toInt() and 0xff shl 8) or (bytes[0].toInt() and 0xff)) // a JPEG

        // Nothing in the tree reads the result yet; the album's save path (SaveMediaTask) takes it.
        // It runs its task on the main looper, which the test keeps turning until it finishes.
        var saved: Boolean? = null
        // The save blocks on a separate thread, because the test thread is the main looper that
        // the task needs, and blocking it would stall the task.
        thread {
            saved = runBlocking {
                DirectoryLocalSource(CopyInfoFactory.selectStorage(app)).saveFiles("album-1", mutableListOf(MediaFileInfo(path = path)))
            }
        }
        val deadline = System.currentTimeMillis() + 5000
        // saved stays null until the save returns; after 5 s the loop stops, and the assertion
        // below fails on null just as on false.
        while (saved == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, saved)
        app.contentResolver.query(HiddenFileContract.CONTENT_URI, null, "dest_dir = ?", arrayOf("album-1"), null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(1, it.getInt(it.getColumnIndexOrThrow("type"))) // a photo
            // The row's own _data path is read back, so the stored copy, wherever it was placed,
            // must hold the taken bytes.
            assertArrayEquals(bytes, File(it.getString(it.getColumnIndexOrThrow("_data"))).readBytes())
        }
    }
}
