/*
 * Restores a backup zip in a single pass over its entries, with no temporary extraction of images.
 * processZipStream writes each Image entry straight into image storage, writes the backup database
 * entry to a temp path, and reads manifest.json into maps keyed by entry path and by directory ID.
 * Images that arrive after the manifest are registered at once through insertFromManifest. Images
 * seen earlier are held in pendingImages and registered after the loop, together with manifest
 * records that never had an image entry. insertFromManifest creates or re-enables the target
 * directory, then builds the file row from manifest values, falling back to values derived from
 * the written file.
 */
package app.restore

import android.content.Context
import android.net.Uri
import com.zenvaro.terence.sneaker.R
import com.callalin.interfaces.ErrorListener
import com.callalin.interfaces.ProgressCallback
import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo
import app.manifest.ManifestData
import app.manifest.ManifestDirectory
import app.manifest.ManifestFile
import app.manifest.ManifestParser
import app.storage.StorageManager
import app.directory.DirectoryRepository2
import app.directory.HiddenFileDao
import app.util.UserHelper
import app.util.ZipUtil
import app.util.ZipSetup
import util.AppUtils
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * 备份还原流程处理器：zip 流读取 + manifest 解析 + 数据库写入。
 */
object RestoreProcessor {

    /** 按 manifest 记录插入文件，必要时补建目录，返回是否成功 */
    private fun insertFromManifest(
        context: Context,
        file: File?,
        entry: ManifestFile,
        directories: Map<String, ManifestDirectory>,
        notifyChange: Boolean
    ): Boolean {
        // A record without a dirId is rejected, and the caller counts it as a failure.
        val dirId = entry.dirId ?: return false
        val resolver = context.contentResolver

        if (!DirectoryRepository2.getInstance().directoryExists(resolver, dirId)) {
            // Full directory metadata from the manifest's directory list is preferred. A gallery
            // directory is synthesised only when the list has no entry for this ID.
            val manifestDir = directories[dirId]
            val dirInfo = if (manifestDir != null) {
                DirectoryInfo(
                    manifestDir.directoryName,
                    manifestDir.coverPath,
                    manifestDir.password,
                    manifestDir.description,
                    manifestDir.createdTime,
                    manifestDir.dirId,
                    manifestDir.fileCount,
                    manifestDir.isLocked,
                    manifestDir.sortOrder,
                    manifestDir.updatedTime,
                    manifestDir.directoryType,
                    manifestDir.uid,
                    manifestDir.isSynced,
                    manifestDir.cloudId,
                    manifestDir.coverFileId,
                    manifestDir.remark,
                    manifestDir.state,
                    manifestDir.isHidden
                )
            } else {
                val baseName = entry.dirName ?: context.getString(R.string.default_album)
                val dirName = entry.dirName
                // A null dirName gives default_album plus "-" plus dirId.take(4). A blank dirName
                // keeps the blank base, so "" becomes "-" followed by that suffix.
                val name = if (dirName == null || dirName.isBlank()) "$baseName-${dirId.take(4)}" else baseName
                DirectoryInfo(name, dirId = dirId, directoryType = "GALLERY")
            }
            // If the directory cannot be inserted, the file row is never written.
            val inserted = DirectoryRepository2.getInstance().insertOrUpdateDirectory(resolver, dirInfo, true)
            if (!inserted) return false
        } else if (DirectoryRepository2.getInstance().isDirectoryDeleted(resolver, dirId)) {
            DirectoryRepository2.getInstance().enableDirectory(resolver, dirId, true)
        }

        val info = HiddenFileInfo().apply {
            fileId = entry.fileId ?: AppUtils.generateUuid()
            created_time = entry.createdTime ?: System.currentTimeMillis().toString()
            // A record with no image in the zip gets an empty path.
            path = file?.absolutePath.orEmpty()
            // The format falls back to the extension of the manifest file name, or else of the
            // written file's name; for example, "a.png" gives "png". If that is blank and a file
            // exists, getFileKey derives it from the file.
            format = entry.format ?: run {
                val ext = AppUtils.getFileExtension(entry.fileName ?: file?.name.orEmpty())
                if ((ext == null || ext.isBlank()) && file != null) AppUtils.getFileKey(file) else ext
            }
            destdir_id = dirId
            type = entry.type
            state = entry.state
            // The real size of the written file takes precedence over the size stored in the
            // manifest.
            fileSize = if (file != null) file.length() else entry.fileSize
            md5 = entry.md5
            fileName = entry.fileName ?: file?.name.orEmpty()
            // Without a manifest srcPath, the secret gallery path is joined with the file name.
            src_path = entry.srcPath ?: run {
                val base = entry.fileName ?: file?.name.orEmpty()
                StorageManager.getSecretGalleryPath() + File.separator + base
            }
            // A uid from the manifest always wins; the logged-in user's ID only fills the gap when
            // the manifest has none.
            uid = if (UserHelper.isLoggedIn(context)) {
                entry.uid ?: UserHelper.getUserId(context)
            } else {
                entry.uid
            }
            url = entry.url
            encryptKey = entry.encryptKey
            thumbUrl = entry.thumbUrl
        }

        return HiddenFileDao.getInstance().saveFile(resolver, info, notifyChange)
    }

    /** 逐条读取 zip：解析 manifest，写出图片与数据库文件并入库 */
    @Suppress("LongMethod")
    private fun processZipStream(
        context: Context,
        zipStream: ZipInputStream,
        progressListener: ProgressCallback?,
        errorListener: ErrorListener?
    ): RestoreResult {
        val updatedDirIds = mutableSetOf<String>()
        val imageDir = StorageManager.getImagePath() + File.separator
        val dbTarget = StorageManager.getTempDatabasePath("com.zenvaro.terence.sneaker") +
            "/DataBase" + File.separator + "sneaker.db"

        val manifestIndex = HashMap<String, ManifestFile>()
        val imageNames = HashSet<String>()
        // Images written before the manifest was read, keyed by normalized entry name so they can
        // be matched to manifest records later.
        val pendingImages = HashMap<String, File>()
        var manifestHandled = false

        val manifestDirMap = HashMap<String, ManifestDirectory>()
        // One 64 KiB buffer is reused for reading every entry.
        val buf = ByteArray(65536)
        var completed = 0
        var successCount = 0
        var failCount = 0

        var entry: ZipEntry? = zipStream.nextEntry
        while (entry != null) {
            // Backslashes are normalised to "/" so that backslash-separated names still match the
            // Image prefix and the manifest keys.
            val name = entry.name.replace('\\', '/')

            // Only an entry named exactly manifest.json at the archive root matches. It is read
            // whole into memory and decoded as UTF-8.
            if (name == "manifest.json") {
                val baos = ByteArrayOutputStream()
                while (true) {
                    val read = zipStream.read(buf)
                    if (read <= 0) break
                    baos.write(buf, 0, read)
                }
                val json = baos.toString("UTF-8")
                val data: ManifestData = ManifestParser.parse(json)
                AppUtils.log("RestoreProcessor", "file count ${data.files.size}")
                // A later record with the same entry path replaces the earlier one, and the same
                // holds for directory IDs.
                data.files.forEach { mf -> manifestIndex[mf.entryPath] = mf }
                data.directories.forEach { md -> manifestDirMap[md.dirId] = md }
                zipStream.closeEntry()
                manifestHandled = true
                entry = zipStream.nextEntry
                continue
            }

            if (entry.isDirectory) {
                zipStream.closeEntry()
                entry = zipStream.nextEntry
                continue
            }

            // The test is a case-sensitive prefix check for "Image/".
            if (name.startsWith("/Image".trimStart('/') + "/")) {
                // Only the last path segment is kept, so "Image/sub/x.jpg" is written to imageDir
                // plus "x.jpg".
                val imageName = File(name).name
                val output = File(imageDir + imageName)
                output.parentFile?.let { parent -> if (!parent.exists()) parent.mkdirs() }

                // FileOutputStream truncates an existing file, so a file already at that path is
                // replaced.
                BufferedOutputStream(FileOutputStream(output), 65536).use { bos ->
                    while (true) {
                        val read = zipStream.read(buf)
                        if (read <= 0) break
                        bos.write(buf, 0, read)
                    }
                }

                completed++
                progressListener?.onProgress(1)
                // The full normalised entry name is stored, matching the keys of manifestIndex.
                imageNames.add(name)
                AppUtils.sendBroadcastWithExtra(
                    context,
                    "com.callalin_gif.secret_gallery.UNZIP_SINGLE_PROGRESS",
                    "progress",
                    completed.toString()
                )

                // An image with no manifest record is written to disk but gets no database row.
                if (manifestHandled) {
                    val entryNode = manifestIndex[name]
                    if (entryNode != null) {
                        val inserted = insertFromManifest(context, output, entryNode, manifestDirMap, true)
                        if (inserted) successCount++ else failCount++
                        if (inserted) {
                            // Inserted is true only when the record had a dirId, so orEmpty never
                            // adds an empty ID here.
                            updatedDirIds.add(entryNode.dirId.orEmpty())
                        }
                    }
                } else {
                    // The row is deferred until the manifest has been read.
                    pendingImages[name] = output
                }
            } else if (name.trimStart('/') == "/DataBase/sneaker.db".trimStart('/')) {
                val output = File(dbTarget)
                output.parentFile?.let { parent -> if (!parent.exists()) parent.mkdirs() }

                BufferedOutputStream(FileOutputStream(output), 65536).use { bos ->
                    while (true) {
                        val read = zipStream.read(buf)
                        if (read <= 0) break
                        bos.write(buf, 0, read)
                    }
                }
            }

            zipStream.closeEntry()
            entry = zipStream.nextEntry
        }

        // manifest 中有记录但 zip 中没有对应图片的条目，同样入库
        if (manifestHandled) {
            // Manifest records whose path never appeared as an image entry are still inserted,
            // with no file. Images extracted before the manifest are inserted here with their file.
            manifestIndex.forEach { (imagePath, entryNode) ->
                val pending = pendingImages[imagePath]
                // An image written after the manifest is already in imageNames with no pending
                // file, so it is skipped here to avoid inserting it twice.
                if (!imageNames.contains(imagePath) || pending != null) {
                    val inserted = insertFromManifest(context, pending, entryNode, manifestDirMap, true)
                    if (inserted) successCount++ else failCount++
                    if (inserted) {
                        updatedDirIds.add(entryNode.dirId.orEmpty())
                    }
                }
            }
        }

        // Errors from closing the stream are swallowed, so the counts are still returned.
        try {
            zipStream.close()
        } catch (_: Throwable) {
            // ignore
        }
        // The first field is true only when manifest.json was found in the archive.
        return RestoreResult(manifestHandled, successCount, failCount, updatedDirIds)
    }

    /**
     * 从文件路径处理备份 zip。
     */
    fun restoreFromFile(
        context: Context,
        filePath: String,
        progressListener: ProgressCallback?,
        errorListener: ErrorListener?
    ): RestoreResult {
        // Zip setup runs before the stream is opened.
        ZipSetup.prepare()
        val zipStream = try {
            // An error opening the path, such as a missing file, goes to the listener and is then
            // rethrown.
            ZipUtil.openZipStream(FileInputStream(filePath))
        } catch (ex: Throwable) {
            errorListener?.onError(ex)
            throw ex
        }
        // A null stream from openZipStream is not allowed here.
        return processZipStream(context, zipStream!!, progressListener, errorListener)
    }

    /**
     * 从 Uri 处理备份 zip。
     */
    fun restoreFromUri(
        context: Context,
        uri: Uri,
        progressListener: ProgressCallback?,
        errorListener: ErrorListener?
    ): RestoreResult {
        ZipSetup.prepare()
        val zipStream = try {
            // As with restoreFromFile, an open failure reaches the listener and is rethrown before
            // any entry is read.
            ZipUtil.openZipFromUri(uri)
        } catch (ex: Throwable) {
            errorListener?.onError(ex)
            throw ex
        }
        return processZipStream(context, zipStream!!, progressListener, errorListener)
    }
}
