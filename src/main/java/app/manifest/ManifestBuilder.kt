/*
 * Turns the vault's directory and hidden-file records into the ManifestData written into a backup,
 * pairing each file with the zip entry name that toEntryName gives it. create() looks up each
 * file's directory name by its destdir_id and copies every other field across unchanged.
 */
package app.manifest

import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo
import java.io.File

/**
 * Builds the manifest that ZipUtil writes first into a backup zip, and names the zip entry of each
 * hidden file: "Image/" and the name of its file in the vault.
 */
object ManifestBuilder {

    /**
     * Only the last path segment is kept, so a path ending in /vault/abc.jpg becomes
     * Image/abc.jpg.
     */
    @JvmStatic
    fun toEntryName(info: HiddenFileInfo): String = "Image/" + File(info.path.orEmpty()).name

    object ManifestFactory {

        @JvmStatic
        fun create(directories: List<DirectoryInfo>, files: List<HiddenFileInfo>): ManifestData {
            // associate keeps the last directory for a repeated dirId; a file whose destdir_id
            // matches no directory gets a null dirName.
            val names = directories.associate { it.dirId to it.directoryName }
            // ManifestDirectory is built by position, so the argument order must match its
            // constructor's parameter order.
            return ManifestData(
                files = files.map { f ->
                    ManifestFile(
                        entryPath = toEntryName(f),
                        dirId = f.destdir_id,
                        dirName = names[f.destdir_id],
                        fileId = f.fileId,
                        createdTime = f.created_time,
                        format = f.format,
                        fileName = f.fileName,
                        type = f.type,
                        state = f.state,
                        fileSize = f.fileSize,
                        md5 = f.md5,
                        srcPath = f.src_path,
                        uid = f.uid,
                        url = f.url,
                        encryptKey = f.encryptKey,
                        thumbUrl = f.thumbUrl
                    )
                },
                directories = directories.map { d ->
                    ManifestDirectory(
                        d.directoryName, d.id, d.createdDate, d.updatedDate, d.coverUrl, d.dirId,
                        d.fileCount, d.isLocked, d.state, d.dirPassword, d.directoryType, d.uid,
                        d.isSyncToCloud, d.coverFileId, d.parentDirId, d.mode, d.subAlbumCount,
                        d.hasSubdirectories
                    )
                }
            )
        }
    }
}
