/*
 * Returns true only when the record has a non-empty path and a file exists there. An empty or null
 * path gives false without touching the file system.
 */
package util

import android.text.TextUtils
import com.callalin.provider.domain.HiddenFileInfo
import java.io.File

/**
 * Whether a hidden file's own copy is on the device, so it can be unhidden; a file that is only in
 * the cloud has to be downloaded first.
 */
object MediaTypeChecker {
    fun canHide(info: HiddenFileInfo): Boolean = !TextUtils.isEmpty(info.path) && File(info.path).exists()
}
