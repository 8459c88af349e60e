/*
 * Holds one directory's metadata as a mutable, Serializable data class, so it can be passed
 * through Java serialization as a whole object.
 */
package com.callalin.provider.domain

import java.io.Serializable

data class DirectoryInfo @JvmOverloads constructor(
    var directoryName: String = "",
    var id: String = "",
    var createdDate: String = "",
    var updatedDate: String = "",
    var coverUrl: String? = null,
    var dirId: String = "",
    var fileCount: Int = 0,
    var isLocked: Boolean = false,
    var state: Int = 1,
    var dirPassword: String? = null,// 目录密码
    var directoryType: String? = null, // 目录类型
    var uid: String? = null,
    var isSyncToCloud: Boolean = false,
    var coverFileId: String? = null,
    var parentDirId: String? = null, // 父目录ID
    var mode: String? = null,
    var subAlbumCount: Int = 0, // 子目录数量
    var hasSubdirectories: Boolean = false, // 是否有子目录
) : Serializable
