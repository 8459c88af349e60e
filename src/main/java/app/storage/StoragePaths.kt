/*
 * Builds the paths for the legacy external-storage layout. The app root, and the Image and
 * DataBase directories under it, are computed on first use and then cached, so later calls return
 * the same string. The backup, temp and temp-database files sit directly in the external storage
 * root. Backup file names join two string resources around the app name and end in .gall.
 */
package app.storage

import android.content.Context
import android.os.Environment
import util.AppUtils
import app.util.PackageUtils
import com.zenvaro.terence.sneaker.R
import java.io.File

object StoragePaths {
    /**
     * lazy is synchronized by default, so concurrent first calls resolve the root only once.
     */
    private val appRootLazy = lazy { PackageUtils.forPackage("com.example.sneaker").getAppRootDirectory() }
    private val imageDirLazy = lazy { appRoot() + "/Image" }
    private val databaseDirLazy = lazy { appRoot() + "/DataBase" }
    private val secretGalleryLazy = lazy {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/SecretGallery"
    }

    private fun getBackupFileName(context: Context): String {
        return context.getString(R.string.do_not_delete_caution)+
                AppUtils.getAppName(context) +
                context.getString(R.string.back_up_file) +
                ".gall"
    }

    @JvmStatic
    fun getBackupPath(context: Context): String {
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + getBackupFileName(context)
    }

    @JvmStatic
    fun getTempPath(context: Context): String {
        // This is the backup file name with a temp_ prefix, in the same directory as the backup.
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + "temp_" + getBackupFileName(context)
    }

    @JvmStatic
    fun getDatabaseDir(): String {
        return databaseDir()
    }

    /**
     * Recomputed on every call; the context argument is not used.
     */
    @JvmStatic
    fun getSecretGalleryPath(context: Context): String {
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        return File(dcim, "/SecretGallery").absolutePath
    }

    @JvmStatic
    fun getImageDir(): String {
        return imageDir()
    }

    @JvmStatic
    fun getTempDatabasePath(applicationId: String, context: Context): String {
        // If isSecretGalleryPackage returns true for the id, the result is <external
        // root>/.jmxctemp, otherwise <external root>/.smxctemp; the leading dot hides the file by
        // Unix naming convention.
        val suffix = if (PackageUtils.isSecretGalleryPackage(applicationId)) "jmxctemp" else "smxctemp"
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + "." + suffix
    }

    @JvmStatic
    fun getAppRoot(): String {
        return appRoot()
    }

    private fun databaseDir(): String = databaseDirLazy.value

    private fun appRoot(): String = appRootLazy.value

    private fun imageDir(): String = imageDirLazy.value
}
