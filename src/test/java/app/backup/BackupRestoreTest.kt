/*
 * Robolectric tests that drive the backup screen the way a user would: rows are tapped, the
 * service the screen starts is run by hand, and its work runs synchronously through a test
 * WorkManager. Each round-trip test fills the vault with two albums, backs up, empties the vault
 * and restores, then compares every record, file byte and album name with the originals. Other
 * tests restore a truncated backup, an older plain zip with its own database, and an empty zip,
 * and check the toast each one gives.
 */
package app.backup

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.directory.DirectoryRepository2
import app.directory.HiddenFileDao
import app.storage.StorageManager
import app.util.DbUtil
import app.util.SharedPrefs
import com.callalin.activities.backup.BackupAndRestoreActivity
import com.callalin.provider.domain.HiddenFileInfo
import com.callalin.service.BackUpByUriService
import com.callalin.service.BackUpService
import com.callalin.service.RestoreByUriService
import com.callalin.service.RestoreService
import com.zenvaro.terence.sneaker.R
import contract.DirUri
import contract.HiddenFileContract
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import testutil.album
import testutil.hide
import testutil.png
import testutil.settle
import vaultserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {

    private val app = RuntimeEnvironment.getApplication()
    private val dao = HiddenFileDao.getInstance()

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000) // a phone with free space
        // SynchronousExecutor runs each job on the thread that enqueues it, so starting a service
        // finishes its work before the test goes on.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).setMinimumLoggingLevel(Log.DEBUG).build()
        )
        SharedPrefs.getInstance().putString4("last_backup_uri", "") // the preferences object outlives the test
    }

    @After
    fun tearDown() {
        controller?.destroy() // its broadcast receiver goes; LocalBroadcastManager outlives the test
        stopKoin()
    }

    /** A vault with the albums Trip and Work and a picture in each, made as the album screens make them. */
    private fun vaultWithTwoAlbums(): List<HiddenFileInfo> {
        emptyVault()
        // emptyVault runs first, so the vault holds exactly these two files in this order, which
        // restoreAndCheck relies on.
        return listOf(hide(album("Trip"), "one.png", png(4)), hide(album("Work"), "two.png", png(6)))
    }

    /** Every record, album and vault file gone, as on a new phone. */
    private fun emptyVault() {
        app.contentResolver.delete(HiddenFileContract.CONTENT_URI, null, null)
        app.contentResolver.delete(DirUri.CONTENT_URI, null, null)
        // listFiles returns null when the folder does not exist, and then there is nothing to
        // delete.
        File(StorageManager.getImagePath()).listFiles()?.forEach { it.delete() }
    }

    /**
     * Kept so tearDown can destroy the last screen that was opened.
     */
    private var controller: ActivityController<BackupAndRestoreActivity>? = null

    private fun openScreen() = Robolectric.buildActivity(BackupAndRestoreActivity::class.java).setup().also { controller = it }.get()

    /**
     * Lists only the rows attached to the RecyclerView, so a row not laid out yet is missing;
     * callers therefore poll with settle.
     */
    private fun rows(screen: Activity) = screen.findViewById<RecyclerView>(R.id.recycler_view)!!.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) } }

    private fun row(screen: Activity, title: Int) = rows(screen).firstOrNull {
        it.findViewById<TextView>(R.id.tv_title)!!.text == app.getString(title) }

    /** Taps the row [title], then runs the service the screen started, which hands the work to WorkManager. */
    private fun tap(screen: Activity, title: Int, service: Class<out Service>) {
        settle(20) { row(screen, title) != null }
        row(screen, title)!!.performClick()
        runStartedService(service)
    }

    private fun runStartedService(service: Class<out Service>) {
        // Idling the main looper runs what the click posted, so the screen's service start gets
        // recorded.
        shadowOf(Looper.getMainLooper()).idle()
        // Pops started-service intents until one targets the class. The sequence ends at the first
        // null, so first throws if the screen started no such service.
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == service.name }
        // Robolectric does not run started services by itself, so the service is created and given
        // one start command with flags 0 and start id 1.
        Robolectric.buildService(service, intent).create().startCommand(0, 1)
    }

    /**
     * The app's toast uses a custom view, so the text is read from its tv_message. The result is
     * null when there is no toast or no such view.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_message)?.text?.toString()

    private fun backUp(screen: Activity, service: Class<out Service>) {
        tap(screen, R.string.backup_now, service)
        // The restore row appears only once a backup exists, which marks the backup as finished.
        settle(20) { row(screen, R.string.restore_backup) != null }
        assertEquals(app.getString(R.string.backup_done), toast())
    }

    private fun restoreAndCheck(screen: Activity, service: Class<out Service>, files: List<HiddenFileInfo>, bytes: List<ByteArray>) {
        tap(screen, R.string.restore_backup, service)
        // The success text is formatted with the number of restored files, here the string "2".
        settle(20) { toast() == app.getString(R.string.recover_success_hint, "2") }
        assertEquals(app.getString(R.string.recover_success_hint, "2"), toast())
        files.zip(bytes).zip(listOf("Trip", "Work")) { (file, data), album ->
            val row = dao.queryByFileId(app.contentResolver, file.fileId)
            // Every stored field must match the record from before the backup, so a restore that
            // changes a path or an id fails here.
            assertEquals(listOf(file.destdir_id, file.path, file.fileName, file.format, file.type, file.fileSize, file.src_path),
                listOf(row.destdir_id, row.path, row.fileName, row.format, row.type, row.fileSize, row.src_path))
            assertArrayEquals(data, File(row.path).readBytes())
            assertEquals(album, DirectoryRepository2.getInstance().queryDirectoryById(app.contentResolver, file.destdir_id)?.directoryName)
        }
    }

    @Test
    fun theVaultIsBackedUpToTheBackupFolderAndRestored() {
        ShadowEnvironment.setIsExternalStorageLegacy(true) // the vault and its backup are on shared storage
        val files = vaultWithTwoAlbums()
        val bytes = files.map { File(it.path).readBytes() }
        val screen = openScreen()
        // tv_empty is shown while no backup exists and is hidden once one has been made.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_empty)!!.visibility)

        backUp(screen, BackUpService::class.java)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_empty)!!.visibility)
        emptyVault()
        restoreAndCheck(screen, RestoreService::class.java, files, bytes)
    }

    @Test
    fun theVaultIsBackedUpToAPickedDocumentAndRestored() {
        val files = vaultWithTwoAlbums() // private storage: the backup goes to a document the user picks
        val bytes = files.map { File(it.path).readBytes() }
        val screen = openScreen()

        row(screen, R.string.backup_now)!!.performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.action)
        val document = File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "vault.sbk")
        // Feeds the picker's result back as if the user chose a file in the app's documents
        // folder, after which the screen starts BackUpByUriService.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(document)))
        runStartedService(BackUpByUriService::class.java)
        settle(20) { row(screen, R.string.restore_backup) != null }
        assertEquals(app.getString(R.string.backup_done), toast())

        emptyVault()
        restoreAndCheck(screen, RestoreByUriService::class.java, files, bytes)
    }

    @Test
    fun aDamagedBackupIsRefusedWithAMessage() {
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        vaultWithTwoAlbums()
        val screen = openScreen()
        backUp(screen, BackUpService::class.java)
        // Keeps only the first half, so a 10,000-byte backup becomes 5,000 bytes and the check
        // over its content fails.
        RandomAccessFile(StorageManager.getBackupPath(), "rw").use { it.setLength(it.length() / 2) } // cut off half way

        tap(screen, R.string.restore_backup, RestoreService::class.java)
        settle(20) { toast() == "Backup file is corrupted or tampered" }
        assertEquals("Backup file is corrupted or tampered", toast())

        // The restore saved an error log: the screen offers it, and on yes it reaches the server.
        val server = StandInServer.server
        // Counts the logs already received so the wait below is for a new log.
        val sent = synchronized(server) { server.errorLogs.size }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { synchronized(server) { server.errorLogs.size > sent } }
        assertTrue(synchronized(server) { server.errorLogs.last() }.contains("MAC verification failed"))
    }

    @Test
    fun anOlderZipBackupIsRestoredWithItsAlbum() {
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        emptyVault()
        // An older version's backup: a plain zip of the vault's Image folder and its sneaker.db.
        val db = File(app.cacheDir, "old/sneaker.db").apply { parentFile!!.mkdirs(); delete() }
        SQLiteDatabase.openOrCreateDatabase(db, null).use {
            // Uses the app's own table helper, so the old database has the columns that the
            // inserts below name.
            DbUtil.createTable(it, "dir")
            DbUtil.createTable(it, "hidden")
            it.execSQL("INSERT INTO dir (dir_id, dir_name, state, created_date) VALUES ('d1', 'Holiday', 1, 1)")
            // The stored path points into the old phone's folder; the assertion below expects it
            // rewritten into the current image folder.
            it.execSQL("INSERT INTO hidden (file_id, _data, dest_dir, format, file_name, state) VALUES ('f1', '/old/Image/old.jpg', 'd1', 'jpg', 'beach.jpg', 1)")
        }
        ZipOutputStream(FileOutputStream(StorageManager.getBackupPath())).use { zip ->
            zip.putNextEntry(ZipEntry("Image/old.jpg")); zip.write(byteArrayOf(1, 2, 3))
            zip.putNextEntry(ZipEntry("DataBase/sneaker.db")); zip.write(db.readBytes())
        }

        tap(openScreen(), R.string.restore_backup, RestoreService::class.java)
        // The backup holds one file, so the count in the text is 1.
        settle(20) { toast() == app.getString(R.string.recover_success_hint, "1") }
        val row = dao.queryByFileId(app.contentResolver, "f1")
        assertEquals(listOf(File(StorageManager.getImagePath(), "old.jpg").path, "d1", "beach.jpg"), listOf(row.path, row.destdir_id, row.fileName))
        assertArrayEquals(byteArrayOf(1, 2, 3), File(row.path).readBytes())
        assertEquals("Holiday", DirectoryRepository2.getInstance().queryDirectoryById(app.contentResolver, "d1")?.directoryName)
    }

    @Test
    fun aBackupHoldingNothingToRestoreIsRefused() {
        ShadowEnvironment.setIsExternalStorageLegacy(true)
        emptyVault()
        // The zip opens but has no entries, so there are neither files nor a database to restore.
        File(StorageManager.getBackupPath()).writeBytes(byteArrayOf(0x50, 0x4B, 5, 6) + ByteArray(18)) // an empty zip

        tap(openScreen(), R.string.restore_backup, RestoreService::class.java)
        settle(20) { toast() == app.getString(R.string.restore_invalid_file) }
        assertEquals(app.getString(R.string.restore_invalid_file), toast())
    }
}
