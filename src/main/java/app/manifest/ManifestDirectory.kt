package app.manifest

/**
 * One album's record in the manifest. RestoreProcessor passes the fields in this order to
 * DirectoryInfo's constructor, so each holds the DirectoryInfo value at the same position
 * (ManifestBuilder fills them so).
 */
data class ManifestDirectory(
    val directoryName: String = "",
    val coverPath: String = "",
    val password: String = "",
    val description: String = "",
    val createdTime: String? = null,
    val dirId: String = "",
    val fileCount: Int = 0,
    val isLocked: Boolean = false,
    val sortOrder: Int = 1,
    val updatedTime: String? = null,
    val directoryType: String? = null,
    val uid: String? = null,
    val isSynced: Boolean = false,
    val cloudId: String? = null,
    val coverFileId: String? = null,
    val remark: String? = null,
    val state: Int = 0,
    val isHidden: Boolean = false
)
