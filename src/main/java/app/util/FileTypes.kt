/*
 * Lets callers tell images from videos by a hidden file's numeric type code; GIFs count as images.
 */
package app.util

import com.callalin.provider.domain.HiddenFileInfo

/**
 * Media kind of a hidden file by its stored type code: 1 photo, 2 video, 3 GIF, 4 other.
 */
object FileTypes {
    fun isImage(info: HiddenFileInfo): Boolean = info.type == 1 || info.type == 3

    fun isVideo(info: HiddenFileInfo): Boolean = info.type == 2
}
