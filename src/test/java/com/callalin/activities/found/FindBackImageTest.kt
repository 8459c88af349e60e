package com.callalin.activities.found

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.storage.StorageManager
import com.zenvaro.terence.sneaker.R
import contract.HiddenFileContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FindBackImageTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aFileLeftInTheSharedVaultFolderIsFoundAndBroughtBack() {
        // The vault keeps its files in a shared folder; an older install left one there with no record.
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val lost = File(StorageManager.getImagePath(), "lost.jpg").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }

        val screen = Robolectric.buildActivity(FindBackImageActivity::class.java).setup().get()
        val button = screen.findViewById<View>(R.id.btn_ok)!!
        button.performClick()
        val deadline = System.currentTimeMillis() + 5000
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } while (!button.isEnabled && System.currentTimeMillis() < deadline)

        assertEquals(app.getString(R.string.find_back_done, 1), screen.findViewById<TextView>(R.id.tv_state)!!.text)
        val found = app.contentResolver.query(HiddenFileContract.CONTENT_URI, arrayOf("_data"), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        assertEquals(listOf(lost.path), found)
    }
}
