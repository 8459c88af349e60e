/*
 * Summarizes one media folder: id, name, item count, thumbnail URI and path.
 */
package com.callalin.info

import android.net.Uri

data class MediaFolderInfo(
    val id: String,
    val name: String,
    val count: Int,
    val thumbnailUri: Uri,
    val path: String,
) {
    companion object {
        const val ALL_MEDIA_ID = "all_media"
    }
}
