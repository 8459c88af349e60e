/*
 * Builds vault content the way the app stores it, so screens can be tested against it. album
 * inserts a directory row and returns its id. png makes small image bytes. hide writes those bytes
 * to a vault path and saves the matching HiddenFileInfo row, then refreshes the album's cover and
 * count so lists show the file.
 */
package testutil

import android.graphics.Bitmap
import android.os.Environment
import app.directory.DirectoryRepository2
import app.directory.HiddenFileDao
import app.file.HiddenFileUtil
import com.callalin.activities.dir.DirectoryStore
import com.callalin.lock.app.AppLockManager
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo
import java.io.ByteArrayOutputStream
import java.io.File
import org.robolectric.RuntimeEnvironment
import util.AppUtils

/** The gallery's Camera folder, where the hidden test files come from. */
fun cameraFolder() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera")

/** An album made the way the album list makes one; returns its id. */
fun album(name: String): String = DirectoryInfo(directoryName = name, dirId = AppUtils.generateUuid(), dirPassword = "",
    directoryType = "GALLERY").also { DirectoryStore().insertDirectory(RuntimeEnvironment.getApplication(), it) }.dirId

/** A PNG picture of [size] by [size] pixels. */
fun png(size: Int): ByteArray = ByteArrayOutputStream().also {
    // A new ARGB_8888 bitmap is fully transparent. PNG is lossless, so the quality of 100 has no
    // effect.
    Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

/**
 * [bytes] of the Camera folder's [name] hidden into [dirId] as HideFileTask stores them: vault copy plus row. Lists show
 * the latest [createdTime] first.
 */
fun hide(dirId: String, name: String, bytes: ByteArray, createdTime: Long = System.currentTimeMillis()): HiddenFileInfo {
    val app = RuntimeEnvironment.getApplication()
    // "one.png" gives "png". A name without a dot gives the whole name back.
    val format = name.substringAfterLast('.')
    // The vault folder may not exist yet, so it is created before the bytes are written.
    val vault = File(HiddenFileUtil.hiddenFilePathWithExtension(format)).apply { parentFile!!.mkdirs(); writeBytes(bytes) }
    val info = HiddenFileInfo().apply {
        fileId = AppUtils.generateUuid(); created_time = createdTime.toString(); path = vault.path
        this.format = format; destdir_id = dirId; type = AppUtils.recordHiddenFileType(format, app)
        // src_path names a file in the Camera folder that hide never writes.
        src_path = File(cameraFolder(), name).path; src_dir = "Camera"; fileName = name; fileSize = bytes.size.toLong()
        // State 1 marks a stored, visible hidden file, and the current lock mode is recorded with
        // it.
        isEncrypted = false; state = 1; mode = AppLockManager.getModeName()
    }
    HiddenFileDao.getInstance().saveFile(app.contentResolver, info, true)
    // Without this refresh the album's cover and count would not count the new file.
    DirectoryRepository2.getInstance().refreshDirectoryCoverAndCount(app.contentResolver, dirId)
    return info
}
