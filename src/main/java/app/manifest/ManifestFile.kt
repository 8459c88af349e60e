package app.manifest

/**
 * One hidden file's record in the manifest. entryPath is the zip entry holding its bytes
 * (ManifestBuilder.toEntryName); dirName is the name of the album dirId.
 */
data class ManifestFile(
    val entryPath: String = "",
    val dirId: String? = null,
    val dirName: String? = null,
    val fileId: String? = null,
    val createdTime: String? = null,
    val format: String? = null,
    val fileName: String? = null,
    val type: Int = 0,
    val state: Int = 1,
    val fileSize: Long = 0,
    val md5: String? = null,
    val srcPath: String? = null,
    val uid: String? = null,
    val url: String? = null,
    val encryptKey: String? = null,
    val thumbUrl: String? = null
)
