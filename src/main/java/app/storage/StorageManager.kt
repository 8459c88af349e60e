/*
 * Static entry point for storage paths. Each call reads AppConfig.storageMode() again and hands
 * the application context to the matching provider, so a mode change applies from the next call
 * on. @JvmStatic lets Java code call these as static methods.
 */
package app.storage

import android.content.Context
import config.AppConfig
import config.StorageMode
import com.callalin.application.SneakerApplication

object StorageManager {

    /**
     * This is a getter, not a stored value, so the object keeps no reference to a Context.
     */
    private val context: Context
        get() = SneakerApplication.app()

    /**
     * The when is used as an expression and has no else branch, so any new StorageMode value needs
     * its own branch here.
     */
    private val provider: StorageProvider
        get() = when (AppConfig.storageMode()) {
            StorageMode.LEGACY_EXTERNAL -> ExternalStorageProvider
            StorageMode.MODERN_PRIVATE -> InternalStorageProvider
        }

    @JvmStatic
    fun getRootPath(): String = provider.getRootPath(context)

    @JvmStatic
    fun getDatabasePath(): String = provider.getDatabasePath(context)

    @JvmStatic
    fun getTempDatabasePath(applicationId: String): String =
        provider.getTempDatabasePath(applicationId, context)

    @JvmStatic
    fun getImagePath(): String = provider.getImagePath(context)

    @JvmStatic
    fun getSecretGalleryPath(): String = provider.getSecretGalleryPath(context)

    @JvmStatic
    fun getBackupPath(): String = provider.getBackupPath(context)

    @JvmStatic
    fun getBackupTempPath(): String = provider.getBackupTempPath(context)

    @JvmStatic
    fun ensureDirectories() = provider.ensureDirectories(context)
}
