/*
 * Runs FindBackImageActivity's search against two leftovers of an older install and checks what it
 * recovers. runSearch opens the screen, presses OK and pumps the main looper until the button is
 * enabled again, which the tests take as the end of the search. hiddenPaths then lists the _data
 * column of every vault row. The first test plants an old database and file in the shared folders
 * and expects both moved into private storage. The second plants an unrecorded file in the legacy
 * shared vault folder and expects a row that points at it.
 */
package com.callalin.activities.found

import android.Manifest
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.directory.DirectoryRepository2
import app.storage.InternalStorageProvider
import app.storage.StorageManager
import app.storage.StoragePaths
import app.util.DbUtil
import com.zenvaro.terence.sneaker.R
import contract.HiddenFileContract
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    // StoragePaths resolves the shared app folder once per process: clear what an earlier test left there.
    @Before
    fun clearSharedFolder() { File(StoragePaths.getAppRoot()).deleteRecursively() }

    @After
    fun tearDown() = stopKoin()

    private fun runSearch(): FindBackImageActivity {
        val screen = Robolectric.buildActivity(FindBackImageActivity::class.java).setup().get()
        val button = screen.findViewById<View>(R.id.btn_ok)!!
        // The loop below treats the button becoming enabled as the sign that the search has
        // finished.
        button.performClick()
        // The loop idles the main looper and sleeps 20 ms per round so background threads can
        // progress. It stops when the button is enabled or after 5 s, about 250 rounds. A timeout
        // is silent, leaving the test's asserts to fail.
        val deadline = System.currentTimeMillis() + 5000
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } while (!button.isEnabled && System.currentTimeMillis() < deadline)
        return screen
    }

    /**
     * Null selection reads every vault row, in whatever order the provider returns them.
     */
    private fun hiddenPaths(): List<String> =
        app.contentResolver.query(HiddenFileContract.CONTENT_URI, arrayOf("_data"), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    @Test
    fun anOlderInstallsDatabaseAndFilesAreMigratedIntoPrivateStorage() {
        // Private storage (Android 11+, not legacy): an older install left sneaker.db and a file on shared storage.
        val old = File(StoragePaths.getImageDir(), "old.jpg").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(4, 5, 6)) }
        // openOrCreateDatabase does not create missing parent folders, so the directory is made
        // first.
        File(StoragePaths.getDatabaseDir()).mkdirs()
        // use closes the planted database before the screen opens and reads it.
        SQLiteDatabase.openOrCreateDatabase(File(StoragePaths.getDatabaseDir(), "sneaker.db"), null).use { db ->
            DbUtil.createTable(db, "dir")
            DbUtil.createTable(db, "hidden")
            db.execSQL("INSERT INTO dir (dir_id, dir_name, state, created_date) VALUES ('d1', 'Trip', 1, 1700000000000)")
            // The path is bound as an argument rather than written into the SQL text. The row ties
            // old.jpg to album d1.
            db.execSQL("INSERT INTO hidden (file_id, _data, dest_dir, format, file_name, state) VALUES ('f1', ?, 'd1', 'jpg', 'old.jpg', 1)", arrayOf(old.path))
        }

        // Runs the search to completion before any checks are made.
        val screen = runSearch()

        // find_back_done formatted with 1 reports one recovered file.
        assertEquals(app.getString(R.string.find_back_done, 1), screen.findViewById<TextView>(R.id.tv_state)!!.text)
        // The expected destination: the same file name under the app's private image folder.
        val moved = File(InternalStorageProvider.getImagePath(app), "old.jpg")
        // The only vault row now points at the moved file, not the shared one.
        assertEquals(listOf(moved.path), hiddenPaths())
        assertArrayEquals(byteArrayOf(4, 5, 6), moved.readBytes())
        // The source file is gone, so the file was moved, not copied.
        assertFalse(old.exists())
        // The album row came across with its name intact.
        assertEquals("Trip", DirectoryRepository2.getInstance().queryDirectoryById(app.contentResolver, "d1")?.directoryName)
    }

    @Test
    fun aFileLeftInTheSharedVaultFolderIsFoundAndBroughtBack() {
        // The vault keeps its files in a shared folder; an older install left one there with no record.
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        // With legacy storage turned on, these permissions are what give the screen read and write
        // access to the shared folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A file in the shared vault folder with no database row.
        val lost = File(StorageManager.getImagePath(), "lost.jpg").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }

        val screen = runSearch()

        assertEquals(app.getString(R.string.find_back_done, 1), screen.findViewById<TextView>(R.id.tv_state)!!.text)
        // The new row records the file at its existing shared path.
        assertEquals(listOf(lost.path), hiddenPaths())
    }
}
