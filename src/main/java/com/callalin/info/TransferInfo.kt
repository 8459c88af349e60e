/*
 * Groups a file count, hidden-file and directory details, a mutable size and an offset that
 * default to zero.
 */
package com.callalin.info

import com.callalin.provider.domain.DirectoryInfo
import com.callalin.provider.domain.HiddenFileInfo

data class TransferInfo(
    val allFileCount: Int,
    val hiddenInfo: HiddenFileInfo,
    val directoryInfo: DirectoryInfo,
    var fileSize: Long = 0L,
    val offset: Int = 0
)
