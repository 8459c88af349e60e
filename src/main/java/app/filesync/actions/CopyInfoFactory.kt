package app.filesync.actions

import android.content.Context
import app.directory.DatabaseHelper
import util.AppUtils
import com.callalin.application.SneakerApplication
import com.callalin.info.CopyInfo
import config.AppConfig
import config.StorageMode
import errors.FilesyncDatabaseNotAvailable
import java.io.File
import store.LocalStore

object CopyInfoFactory {

    /**
     * Throws [FilesyncDatabaseNotAvailable] unless [DatabaseHelper.isAvailable] holds.
     */
    @JvmStatic
    fun ensureAvailable() {
        if (!DatabaseHelper.isAvailable()) {
            throw FilesyncDatabaseNotAvailable()
        }
    }

    /**
     * Prepares copy info based on source and destination files.
     *
     * @param src The source file.
     * @param dest The destination file.
     * @return The copy info object.
     */
    @JvmStatic
    fun prepareCopy(src: File, dest: File): CopyInfo {
        // Paths are set first, so even early-failure results carry both paths.
        val info = createInfo(src.absolutePath, dest.absolutePath)
        // Zero means the copy may proceed; later checks replace it with a negative failure code or
        // with 1000.
        info.code = 0
        val availableSpace = AppUtils.getAvailableExternalSpace()
        // The space check runs before the existence check; a missing source has length 0, so it
        // passes here and reports -1000 below.
        if (src.length() > availableSpace) {
            // Not enough space for the source file
            info.code = -1012
            return info
        }
        if (!AppUtils.fileExists(src)) {
            // Source file does not exist
            info.code = -1000
            return info
        }
        val srcOnExternal = AppUtils.isOnExternalStorage(src)
        val destOnExternal = AppUtils.isOnExternalStorage(dest)
        // Counted as the same disk only when both files are on external storage; two non-external
        // paths are treated as different disks.
        info.isInTheSameDisk = srcOnExternal && destOnExternal
        if (!info.isInTheSameDisk) {
            info.isDestOnSdCard = AppUtils.isSupportedFile(SneakerApplication.getAppContext(), dest.absolutePath)
            info.isSrcOnSdCard = AppUtils.isSupportedFile(SneakerApplication.getAppContext(), src.absolutePath)
            // Code 1000 does not return early, so the SD-card flags stay set for the caller.
            if ((info.isDestOnSdCard || info.isSrcOnSdCard) && !AppUtils.hasSafPermission(SneakerApplication.getAppContext())) {
                // SD card permission is required to copy
                info.code = 1000
            }
        }
        return info
    }

    /**
     * Creates a copy info object with a specific code.
     *
     * @param code The code to set.
     * @return The copy info object with the specified code.
     */
    @JvmStatic
    fun createInfoWithCode(code: Int): CopyInfo {
        val info = CopyInfo()
        info.code = code
        return info
    }

    /**
     * Creates a copy info object from given source and destination paths.
     *
     * @param srcPath The source file path.
     * @param destPath The destination file path.
     * @return The copy info object.
     */
    @JvmStatic
    fun createInfo(srcPath: String, destPath: String): CopyInfo {
        val info = CopyInfo()
        info.srcPath = srcPath
        info.destPath = destPath
        return info
    }

    /**
     * Selects the appropriate storage interface based on app configuration.
     *
     * @param context The context.
     * @return The selected LocalStore implementation.
     */
    fun selectStorage(context: Context): LocalStore {
        return when (AppConfig.storageMode()) {
            StorageMode.LEGACY_EXTERNAL -> LegacyFileSyncActions()
            StorageMode.MODERN_PRIVATE -> DefaultFileSyncActions()
        }
    }
}
