package com.callalin.activities.dir

import android.Manifest
import android.app.Activity
import android.content.*
import android.database.sqlite.SQLiteDatabase
import android.graphics.*
import android.net.Uri
import android.os.*
import android.provider.MediaStore.Images.Media
import android.provider.MediaStore.MediaColumns
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.*
import com.callalin.activities.image.*
import com.callalin.activities.result.OperateSuccessActivity
import com.callalin.activities.sneaker.NewHomeActivity
import com.zenvaro.terence.sneaker.R
import contract.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import testutil.settle
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HidePicturesTest {

    private val app = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The device's MediaStore, which Robolectric lacks: one "files" table, seen through the images and file Uris. */
    class Gallery : ContentProvider() {
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER," +
                " datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT, media_type INTEGER)") }
        private fun where(uri: Uri, sel: String?) = listOfNotNull("media_type = 1".takeIf { "images" in uri.pathSegments },
            uri.lastPathSegment?.toLongOrNull()?.let { "_id = $it" }, sel?.let { "($it)" }).joinToString(" AND ").ifEmpty { null }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = db.query("files", p, where(uri, s), a, null, null, o)
        override fun insert(uri: Uri, v: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("files", null, v))
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = db.delete("files", where(uri, s), a)
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    /** A picture taken by the camera: a real PNG in [folder] and its MediaStore row. */
    private fun takePicture(folder: String, name: String, color: Int): File {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder).apply { mkdirs() }
        val file = File(dir, name).apply { outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val row = mapOf(MediaColumns.DATA to file.path, MediaColumns.DISPLAY_NAME to name, MediaColumns.MIME_TYPE to "image/png",
            MediaColumns.SIZE to file.length(), MediaColumns.DATE_TAKEN to file.lastModified(), MediaColumns.BUCKET_DISPLAY_NAME to folder,
            MediaColumns.BUCKET_ID to dir.path.lowercase().hashCode(), "media_type" to 1)
        val uri = app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply { row.forEach { (k, v) -> put(k, "$v") } })!!
        // MediaStore serves the content (ParcelFileDescriptor needs JVM module opens under Robolectric).
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        return file
    }

    @After fun tearDown() = stopKoin()

    /** Background executors run for real: idles the main looper until [until] holds (5 s at most). */
    /** The shown row of a list or grid whose name is [name]. */
    private fun ViewGroup.row(name: String) = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.tv_directory_name)?.text == name }

    /** Opens the screen this activity last started for a result, from the Intent it sent. */
    private inline fun <reified T : Activity> Activity.next() =
        shadowOf(this).nextStartedActivityForResult.intent.let { it to Robolectric.buildActivity(T::class.java, it).setup().get() }
    /** Hands [screen]'s OK result back, as its finish would. */
    private fun Activity.receive(sent: Intent, screen: Activity) = shadowOf(screen).let {
        assertEquals(Activity.RESULT_OK, it.resultCode); shadowOf(this).receiveResult(sent, it.resultCode, it.resultIntent) }
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    @Test
    fun twoPicturesArePickedAndHiddenIntoAnAlbum() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES)
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        ShadowStatFs.registerStats("/", 100_000, 50_000, 50_000) // the phone's storage has room
        val beach = takePicture("Camera", "beach.png", Color.BLUE)
        val sunset = takePicture("Camera", "sunset.png", Color.RED)
        val receipt = takePicture("Screenshots", "receipt.png", Color.WHITE)
        val originals = mapOf(beach.path to beach.readBytes(), sunset.path to sunset.readBytes())

        val home = Robolectric.buildActivity(NewHomeActivity::class.java).setup().get()
        val page = home.supportFragmentManager.run {
            settle { findFragmentById(R.id.albums_container) != null }; findFragmentById(R.id.albums_container) as DirectoryFragment }
        fun addMenu(index: Int) = page.requireView().findViewById<View>(R.id.boom_menu)!!.performClick().also {
            ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.getItem(index)) }; idle() }
        addMenu(2)
        dialog().inputEditText!!.setText("Trip")
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        val albumId = { app.contentResolver.query(DirUri.CONTENT_URI, arrayOf("dir_id"), "dir_name = 'Trip'", null, null)!!
            .use { if (it.moveToFirst()) it.getString(0) else null } }
        settle { albumId() != null }

        // Add photos: the picker, its folder list (Camera), then the two Camera pictures.
        addMenu(1)
        val (toPicker, picker) = home.next<ImagePickerActivity>()
        shadowOf(picker).clickMenuItem(R.id.pick_folder)
        val (toFolders, folders) = picker.next<SystemDirPickerActivity>()
        val list = folders.findViewById<ListView>(R.id.lv_directories)!!
        settle { list.childCount == 2 }
        list.row("Camera")!!.let { list.performItemClick(it, list.indexOfChild(it), 0) }
        picker.receive(toFolders, folders)
        val grid = picker.findViewById<RecyclerView>(R.id.gv_images)!!
        settle { grid.adapter?.itemCount == 2 && grid.childCount == 2 }
        (0 until 2).forEach { grid.getChildAt(it).findViewById<View>(R.id.checkbox)!!.performClick() }
        picker.findViewById<View>(R.id.tv_finish)!!.performClick()
        home.receive(toPicker, picker)

        // The album picker that follows (105): choose "Trip".
        val (toAlbums, albums) = home.next<CustomDirPickerActivity>()
        val rows = albums.findViewById<RecyclerView>(R.id.rv_directory)!!
        settle { rows.row("Trip") != null }
        rows.row("Trip")!!.performClick()
        shadowOf(home).clearNextStartedActivities() // drop the earlier screens, so the next one is the success page
        home.receive(toAlbums, albums)

        // The success page offers to delete the gallery originals: the user agrees.
        settle { shadowOf(home).peekNextStartedActivity() != null }
        Robolectric.buildActivity(OperateSuccessActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        assertEquals(app.getString(R.string.delete_originals), dialog().getActionButton(DialogAction.POSITIVE).text)
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        settle { !beach.exists() && !sunset.exists() }

        // Two vault rows for the album; each names a hidden file holding its original's bytes.
        val hidden = app.contentResolver.query(HiddenFileContract.CONTENT_URI, arrayOf("src_path", "_data"), "dest_dir = ?",
            arrayOf(albumId()), null)!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toList() }
        assertEquals(originals.keys.sorted(), hidden.map { it.first }.sorted())
        hidden.forEach { (src, path) -> assertArrayEquals(originals[src], File(path).readBytes()) }
        assertFalse(beach.exists() || sunset.exists()) // the originals left the gallery
        assertTrue(receipt.exists())
    }

    @Test
    fun theSuccessPageDeletesTheOriginalsLeftWhenOneIsGoneAndShowsNothingOnceClosed() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        val gone = takePicture("Camera", "beach.png", Color.BLUE).apply { delete() } // another app removed it meanwhile
        val sunset = takePicture("Camera", "sunset.png", Color.RED)
        val success = Robolectric.buildActivity(OperateSuccessActivity::class.java, Intent(app, OperateSuccessActivity::class.java)
            .putStringArrayListExtra("success_paths", arrayListOf(gone.path, sunset.path))).setup().get()
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        val shown = ShadowDialog.getLatestDialog()
        success.finish() // the user leaves before the deletion ends

        settle { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_message)?.text == app.getString(R.string.delete_success) }
        assertFalse(sunset.exists())
        assertSame(shown, ShadowDialog.getLatestDialog()) // no storage note on the closed page
    }
}
