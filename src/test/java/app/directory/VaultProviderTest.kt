/*
 * Checks that the album and hidden-file helpers write rows that the app's content provider
 * returns, and that decoy mode keeps two separate sets of files. Rows go in through
 * DirectoryRepository2 and HiddenFileDao. They come back either through raw resolver queries by
 * column name or through the dao's own query. AppLockManager's decoy flag decides which set is
 * written and seen.
 */
package app.directory

import com.callalin.lock.app.AppLockManager
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo
import contract.DirUri
import contract.HiddenFileContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VaultProviderTest {

    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    @After
    fun tearDown() {
        // The decoy flag outlives the test, so it is switched off before the next test runs.
        AppLockManager.setDecoyMode(false)
        stopKoin()
    }

    /**
     * Builds a file row whose paths and name all derive from fileId: photo("f-1", "album-1") gives
     * the path "/vault/f-1.jpg", which the first test reads back as the _data column.
     */
    private fun photo(fileId: String, albumId: String) = HiddenFileInfo().apply {
        setFileId(fileId)
        setDestdir_id(albumId)
        setPath("/vault/$fileId.jpg")
        setSrc_path("/DCIM/$fileId.jpg")
        setFileName("$fileId.jpg")
        setFormat("jpg")
        setType(1)
        setState(1)
    }

    @Test
    fun rowsWrittenThroughTheDaoAndRepositoryComeBackThroughTheProvider() {
        val album = DirectoryInfo().apply {
            dirId = "album-1"
            directoryName = "Trip"
        }
        assertTrue(DirectoryRepository2.getInstance().insertOrUpdateDirectory(resolver, album, false))
        assertTrue(HiddenFileDao.getInstance().saveFile(resolver, photo("f-1", "album-1"), false))

        resolver.query(DirUri.CONTENT_URI, null, "dir_id = ?", arrayOf("album-1"), null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("Trip", it.getString(it.getColumnIndexOrThrow("dir_name")))
        }
        resolver.query(HiddenFileContract.CONTENT_URI, null, "file_id = ?", arrayOf("f-1"), null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("album-1", it.getString(it.getColumnIndexOrThrow("dest_dir")))
            assertEquals("/vault/f-1.jpg", it.getString(it.getColumnIndexOrThrow("_data")))
        }
    }

    @Test
    fun theDecoyVaultAndTheRealOneKeepTheirOwnFiles() {
        val dao = HiddenFileDao.getInstance()
        // Both files go into the same album id; only the flag at save time and at query time tells
        // the two apart.
        AppLockManager.setDecoyMode(true)
        dao.saveFile(resolver, photo("decoy-1", "album-2"), false)
        AppLockManager.setDecoyMode(false)
        dao.saveFile(resolver, photo("real-1", "album-2"), false)

        // Queried with the flag off, the album holds only the real file; switching the flag on
        // changes the result to the decoy file alone.
        assertEquals(listOf("real-1"), dao.queryFilesByDestDir(resolver, "album-2").map { it.fileId })
        AppLockManager.setDecoyMode(true)
        assertEquals(listOf("decoy-1"), dao.queryFilesByDestDir(resolver, "album-2").map { it.fileId })
    }
}
