/*
 * Restores an older-layout backup archive, given as a file path or a content Uri, by first
 * unzipping it into a temporary folder. Both public entry points report unzip progress through the
 * callback, pass unzip errors to the error listener and rethrow them, and then hand the temp path
 * to processTempFolder. processTempFolder finds the image directory and the backup database,
 * copies each image into image storage, and registers it through insertWithRecord when the
 * database has a row for it, or insertWithoutRecord when it does not. Both insert helpers create
 * or re-enable the destination directory before saving, and add its ID to a shared set that is
 * returned to the caller.
 */
package app.restore

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.zenvaro.terence.sneaker.R
import com.callalin.application.SneakerApplication
import com.callalin.interfaces.ErrorListener
import com.callalin.interfaces.ProgressCallback
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo
import app.storage.StorageManager
import app.directory.DirectoryRepository2
import app.directory.HiddenFileDao
import app.copy.DefaultCopyStrategy
import app.file.FileCopier
import app.copy.ProgressCallback2
import app.util.RestoreDbHelper
import app.util.UserHelper
import util.AppUtils
import app.util.ZipSetup
import app.util.ZipUtil
import app.util.FileTypeUtil
import java.io.File
import java.util.Locale
import java.util.ArrayDeque

/**
 * 旧版还原处理：将 zip 文件或 Uri 解压到临时目录后恢复。
 */
object LegacyRestoreProcessor {

    /** 无 sneaker.db 记录时，插入文件并确保占位目录存在，返回是否成功 */
    private fun insertWithoutRecord(
        context: Context,
        resolver: ContentResolver,
        file: File,
        isLastFile: Boolean,
        updatedDirIds: MutableSet<String>
    ): Boolean {
        // Every file without a backup record goes into one lost-files gallery directory. Its
        // display name comes from a string resource, and its dirId is fixed, so repeated restores
        // reuse the same directory instead of creating a new one each time.
        val unsortedDirName = context.getString(R.string.lost_file_name)
        val unsortedDir = DirectoryInfo(unsortedDirName).apply {
            // 相册
            directoryType = "GALLERY"
            // 丢失文件相册的固定 ID
            dirId = "d3e7ccfd87d24628bb752d3994aa1750"
        }
        // 目录id
        val dirIdCollection = unsortedDir.dirId

        // A missing directory row is created first, and a failed insert returns false before any
        // file row is written. A directory that exists but is marked deleted is re-enabled so the
        // restored file shows up in it.
        if (!DirectoryRepository2.getInstance().directoryExists(resolver, dirIdCollection)) {
            val inserted = DirectoryRepository2.getInstance().insertOrUpdateDirectory(resolver, unsortedDir, true)
            if (!inserted) return false
        } else if (DirectoryRepository2.getInstance().isDirectoryDeleted(resolver, dirIdCollection)) {
            DirectoryRepository2.getInstance().enableDirectory(resolver, dirIdCollection, true)
        }

        var fmt: String? = null
        // A name containing a dot takes its format from the extension. A name without a dot is
        // passed to decodeBase64Head instead.
        fmt = if (file.name.contains('.')) {
            AppUtils.getFileExtension(file.absolutePath)
        } else {
            AppUtils.decodeBase64Head(file.name)
        }
        // If no recognised media format came out of the name (null, blank, or rejected by
        // isMediaFile), the format is derived from the File itself through getFileKey.
        if (fmt == null || fmt.isBlank() || !FileTypeUtil.isMediaFile(fmt)) {
            fmt = AppUtils.getFileKey(file)
        }

        val info = HiddenFileInfo().apply {
            fileId = AppUtils.generateUuid()
            created_time = System.currentTimeMillis().toString()
            path = file.absolutePath
            format = fmt
            destdir_id = dirIdCollection
            // The format is lowercased with Locale.ROOT, so the type lookup does not change with
            // the device locale.
            type = AppUtils.recordHiddenFileType(fmt!!.lowercase(Locale.ROOT), context)
            state = 1
            fileSize = file.length()
            md5 = AppUtils.getFileMd5(file)
            fileName = file.name
            // The uid is filled only for a logged-in user; otherwise it keeps the default value of
            // HiddenFileInfo.
            if (UserHelper.isLoggedIn(context)) {
                uid = UserHelper.getUserId(context)
            }
        }

        val baseName = file.name
        // The comparison ignores case. For example, "a.JPG" with fmt "jpg" keeps its name, while
        // "a" with fmt "png" gets the name "a.png".
        val sameExt = fmt.equals(AppUtils.getFileExtension(file.absolutePath), true)

        val finalName = if (sameExt) baseName else "$baseName.$fmt"
        info.fileName = finalName
        // src_path is built from the secret gallery path and the final name, not from the real
        // location stored in path.
        info.src_path = StorageManager.getSecretGalleryPath() + File.separator + finalName

        val ok = HiddenFileDao.getInstance().saveFile(resolver, info, true)
        // The directory ID is recorded only when the row is saved.
        if (ok) updatedDirIds.add(dirIdCollection)
        return ok
    }

    /** 在指定文件/目录下逐层按文件名（忽略大小写）查找第一个匹配项 */
    private fun findFileByName(dir: File, target: String): File? {
        // This is a breadth-first search, so a match nearer the root wins over a deeper one. If
        // dir is itself a matching file, it is returned as is.
        if (!dir.exists()) return null
        val queue = ArrayDeque<File>()
        queue.add(dir)
        while (queue.isNotEmpty()) {
            val f = queue.removeFirst()
            if (f.isFile && f.name.equals(target, true)) return f
            if (f.isDirectory) {
                // listFiles returns null for an unreadable directory, and such a directory is
                // skipped.
                f.listFiles()?.forEach { child -> queue.add(child) }
            }
        }
        return null
    }

    /** 有 sneaker.db 记录时，按记录插入文件并确保目录存在，返回是否成功 */
    private fun insertWithRecord(
        resolver: ContentResolver,
        helper: RestoreDbHelper?,
        info: HiddenFileInfo,
        isLastFile: Boolean,
        updatedDirIds: MutableSet<String>
    ): Boolean {
        val dirId = info.destdir_id

        // A null helper means no backup database could be opened, so the directory metadata lookup
        // is skipped.
        val dirInfo = if (helper != null) {
            helper.queryDirectoryInfo(dirId)
        } else {
            null
        }

        if (!DirectoryRepository2.getInstance().directoryExists(resolver, dirId)) {
            // Directory metadata from the backup database is used when it has a row. Otherwise a
            // gallery directory named after default_album is built with the record's dirId, which
            // must be non-null here.
            val dir = dirInfo ?: DirectoryInfo(
                SneakerApplication.getInstance().getString(R.string.default_album)
            ).apply {
                this.dirId = dirId!!
                // 相册
                directoryType = "GALLERY"
            }
            val inserted = DirectoryRepository2.getInstance().insertOrUpdateDirectory(resolver, dir, true)
            if (!inserted) return false
            AppUtils.log("LegacyRestoreProcessor", "inserted missing dir: ${dir.directoryName} (${dir.dirId})")
        } else if (DirectoryRepository2.getInstance().isDirectoryDeleted(resolver, dirId)) {
            DirectoryRepository2.getInstance().enableDirectory(resolver, dirId, true)
            AppUtils.log("LegacyRestoreProcessor", "recovered deleted dir: $dirId")
        }

        val ok = HiddenFileDao.getInstance().saveFile(resolver, info, isLastFile)
        // As in insertWithoutRecord, only a successful save marks the directory as updated.
        if (ok) updatedDirIds.add(dirId!!)
        return ok
    }

    /** 解压文件时的进度回调 */
    private fun reportFileProgress(callback: ProgressCallback?, progress: Int) {
        // A null callback makes progress reporting a no-op.
        callback?.onProgress(progress)
    }

    /** 解压 Uri 时的进度回调 */
    private fun reportUriProgress(callback: ProgressCallback?, progress: Int) {
        callback?.onProgress(progress)
    }

    /** 处理解压后的临时目录：复制图片到图片目录并写入数据库 */
    private fun processTempFolder(context: Context, tempRoot: String): RestoreResult {
        AppUtils.log("LegacyRestoreProcessor", "processTempFolder: tempRoot=$tempRoot")

        val imageRootPath = StorageManager.getImagePath()
        val separator = File.separator
        // Destination paths are this root plus the bare file name, so every image lands flat in
        // one directory.
        val imageRoot = imageRootPath + separator
        val primaryImagePath = tempRoot + "/Image"

        // 候选图片目录：取第一个存在的目录，否则使用 tempRoot
        val primaryImage = File(primaryImagePath)
        // With "/" as the separator, this resolves to the same directory as primaryImage. The
        // candidates are checked in list order.
        val fallbackFlattenImage = File(tempRoot + separator + "/Image".trimStart('/'))
        val imageDirCandidates = listOf(primaryImage, fallbackFlattenImage)

        // If neither candidate is a directory, the whole temp root is scanned.
        var imageDir = imageDirCandidates.firstOrNull { it.isDirectory } ?: File(tempRoot)
        AppUtils.log("LegacyRestoreProcessor", "imageDir candidates: ${imageDirCandidates.map { it.absolutePath }} chosen=${imageDir.absolutePath}")

        val primaryDbPath = tempRoot + "/" + "DataBase" + separator + "sneaker.db"
        val fallbackDbPath = tempRoot + separator + "/DataBase".trimStart('/') + separator + "sneaker.db"
        // The database is looked up under DataBase in the temp root first, then through the
        // separator-joined variant, and finally by a breadth-first search for the file name
        // anywhere in the tree.
        val dbFile = when {
            File(primaryDbPath).isFile -> File(primaryDbPath)
            File(fallbackDbPath).isFile -> File(fallbackDbPath)
            else -> findFileByName(File(tempRoot), "sneaker.db")
        }
        AppUtils.log("LegacyRestoreProcessor", "resolved dbFile=${dbFile?.absolutePath}")

        val updatedDirIds = mutableSetOf<String>()
        if (!imageDir.exists()) {
            AppUtils.log("LegacyRestoreProcessor", "imageDir not exists, return no-op")
            // In this case it returns zero counts and an empty set of directory IDs.
            return RestoreResult(false, 0, 0, updatedDirIds)
        }

        // 目录名不是 Image 时，尝试其下的 Image 子目录
        val secondMaybe = if (imageDir.name.equals("/Image".trimStart('/'), true)) imageDir else File(imageDir, "/Image".trimStart('/'))
        if (secondMaybe.exists()) imageDir = secondMaybe

        // Only the top level is listed; subdirectories are later skipped by the isFile check.
        val files = imageDir.listFiles() ?: emptyArray()
        AppUtils.log("LegacyRestoreProcessor", "scanning images under ${imageDir.absolutePath}, fileCount=${files.size}")

        val resolver = context.contentResolver
        val copier: FileCopier = DefaultCopyStrategy()

        // If opening the backup database fails, the error is logged and the restore goes on with
        // no records, so every image takes the insertWithoutRecord path.
        val helper = try {
            dbFile?.takeIf { it.isFile }?.let { RestoreDbHelper(context.applicationContext, it.absolutePath) }
        } catch (ex: Throwable) {
            AppUtils.log("LegacyRestoreProcessor", "open backup db failed: ${ex.message}")
            null
        }

        var successCount = 0
        var failCount = 0
        // Empty or non-regular entries are skipped without being counted as either success or
        // failure. isLastFile is measured against the full array, skipped entries included.
        files.forEachIndexed { idx, file ->
            if (!file.isFile || !AppUtils.isFileNonEmpty(file.absolutePath)) return@forEachIndexed

            val imageName = file.name
            // A count above zero means a row already refers to this name, and no second row is
            // inserted for it.
            val existingCount = HiddenFileDao.getInstance().countByPathKeyword(resolver, imageName)

            val target = File(imageRoot + imageName)
            val record = run {
                if (helper != null) {
                    // A failed lookup for one file is printed and then treated as having no
                    // record.
                    try { helper.queryHiddenFileInfo(imageName) } catch (ex: Exception) { ex.printStackTrace(); null }
                } else null
            }
            val isLastFile = idx == files.size - 1

            // If the destination already exists, the temp copy is deleted and nothing is copied. A
            // row is added only when none exists; a skipped file counts as neither success nor
            // failure.
            if (target.exists()) {
                AppUtils.deleteFile(file)
                if (existingCount > 0) {
                    AppUtils.log("LegacyRestoreProcessor", "skip existing image in DB: $imageName")
                } else {
                    val ok = if (record != null) {
                        // The record's path is pointed at the restored location in image storage.
                        record.path = target.absolutePath
                        insertWithRecord(resolver, helper, record, isLastFile, updatedDirIds)
                    } else {
                        insertWithoutRecord(context, resolver, target, isLastFile, updatedDirIds)
                    }
                    if (ok) successCount++ else failCount++
                    AppUtils.log("LegacyRestoreProcessor", "dest exists, inserted=${ok}, image=$imageName")
                }
                return@forEachIndexed
            }

            // A fresh ProgressCallback2 is used, so copy progress for a single file is not
            // forwarded to the caller's listener.
            val copyResult = copier.copy(file, target, ProgressCallback2())
            if (copyResult.isSuccessful) {
                val ok = if (existingCount == 0) {
                    if (record != null) {
                        record.path = target.absolutePath
                        insertWithRecord(resolver, helper, record, isLastFile, updatedDirIds)
                    } else {
                        insertWithoutRecord(context, resolver, target, isLastFile, updatedDirIds)
                    }
                } else {
                    // A successful copy for a name that already has a row counts as success
                    // without a new insert.
                    true
                }
                if (ok) successCount++ else failCount++
                AppUtils.log("LegacyRestoreProcessor", "copied=${copyResult.isSuccessful}, inserted=${ok}, image=$imageName")
            } else {
                // A failed copy counts as a failure and writes nothing to the database.
                failCount++
                AppUtils.log("LegacyRestoreProcessor", "copy failed, image=$imageName -> ${target.absolutePath}")
            }
        }

        // The temp folder, including the extracted database, is removed once every file has been
        // handled.
        AppUtils.deletePath(tempRoot)
        AppUtils.log("LegacyRestoreProcessor", "legacy restore complete: success=$successCount, fail=$failCount, updatedDirs=${updatedDirIds.size}")
        // The first field is always false on this path; RestoreProcessor sets it from whether a
        // manifest was found.
        return RestoreResult(false, successCount, failCount, updatedDirIds)
    }

    /** 从 zip 文件路径解压并还原 */
    fun processFile(
        context: Context,
        zipPath: String,
        progressListener: ProgressCallback?,
        errorListener: ErrorListener?
    ): RestoreResult {
        AppUtils.log("LegacyRestoreProcessor", "processFromFile start, zipPath=$zipPath")
        // Extraction setup runs before unzipping, and both entry points do this.
        ZipSetup.prepare()
        val tempRoot = StorageManager.getTempDatabasePath("com.zenvaro.terence.sneaker")
        try {
            ZipUtil.extractFileToDir(zipPath, tempRoot) { progress -> reportFileProgress(progressListener, progress) }
            AppUtils.log("LegacyRestoreProcessor", "unzip file done, tempRoot=$tempRoot")
        } catch (ex: Throwable) {
            AppUtils.log("LegacyRestoreProcessor", "unzip file error: ${ex.message}")
            errorListener?.onError(ex)
            // The error is rethrown after the listener is told, so processTempFolder never runs on
            // a failed unzip.
            throw ex
        }
        return processTempFolder(context, tempRoot)
    }

    /** 从 zip Uri 解压并还原 */
    fun processUri(
        context: Context,
        uri: Uri,
        progressListener: ProgressCallback?,
        errorListener: ErrorListener?
    ): RestoreResult {
        AppUtils.log("LegacyRestoreProcessor", "processFromUri start, uri=$uri")
        ZipSetup.prepare()
        val tempRoot = StorageManager.getTempDatabasePath("com.zenvaro.terence.sneaker")
        try {
            // Same flow as processFile; only the source passed to the extractor differs.
            ZipUtil.extractUriToDir(uri, tempRoot) { progress -> reportUriProgress(progressListener, progress) }
            AppUtils.log("LegacyRestoreProcessor", "unzip uri done, tempRoot=$tempRoot")
        } catch (ex: Throwable) {
            AppUtils.log("LegacyRestoreProcessor", "unzip uri error: ${ex.message}")
            errorListener?.onError(ex)
            throw ex
        }
        return processTempFolder(context, tempRoot)
    }
}
