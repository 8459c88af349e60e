/*
 * Copies the image files of one folder into another for the storage migration.
 * DefaultFileSyncActions points copyImages at the StoragePaths image folder. copyImages creates
 * the destination, copies each top-level file through FileCopier, and reports to the
 * MigrationListener exactly once, with either a failure CopyInfo or onSuccess.
 */
package app.filesync.actions

import com.callalin.info.CopyInfo
import app.file.FileCopier
import app.storage.StoragePaths
import copy.MigrationListener
import store.LocalStore
import util.AppUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Storage of the private mode: brings the files of the legacy external image folder over.
 */
class DefaultFileSyncActions : LocalStore {
    override fun copyTo(destinationPath: String, listener: MigrationListener) {
        copyImages(File(StoragePaths.getImageDir()), destinationPath, listener)
    }
}

/**
 * Copies the files directly in sourceDir into destinationPath, skipping names already there.
 * The first failed copy goes to listener.onCopyInfo and ends the run; otherwise onSuccess.
 * Throws FilesyncDatabaseNotAvailable before anything is copied when the database folder is gone.
 */
internal fun copyImages(sourceDir: File, destinationPath: String, listener: MigrationListener) {
    CopyInfoFactory.ensureAvailable()
    val destDir = File(destinationPath)
    // Same folder: the files are already in place.
    if (sourceDir.absolutePath != destDir.absolutePath) {
        if (!destDir.exists() && !destDir.mkdirs()) {
            listener.onCopyInfo(CopyInfoFactory.createInfo(sourceDir.absolutePath, destinationPath).setCode(-1010))
            return
        }
        // listFiles() returns null when the source is not a readable folder; in that case nothing
        // is copied and the run still ends in onSuccess.
        val files = sourceDir.listFiles() ?: emptyArray()
        for (file in files) {
            if (!file.isFile) continue
            val target = File(destDir, file.name)
            // An existing target is left as it is, so a run repeated after a failure copies only
            // the files that are still missing; subfolders are never entered.
            if (target.exists()) continue
            try {
                FileCopier.copy(FileInputStream(file), FileOutputStream(target), file.length(), null)
            } catch (e: IOException) {
                // The half-written target is removed so that a later run does not skip it as
                // already copied.
                target.delete()
                AppUtils.log("FileSyncActions", "copy ${file.absolutePath} failed: ${e.message}")
                val info: CopyInfo = CopyInfoFactory.createInfo(file.absolutePath, target.absolutePath).setCode(-1002)
                info.setMsg(e.message)
                listener.onCopyInfo(info)
                return
            }
        }
    }
    listener.onSuccess(destinationPath)
}
