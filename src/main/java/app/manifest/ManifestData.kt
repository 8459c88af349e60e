package app.manifest

/**
 * The manifest.json of a backup zip: a record of every hidden file and of every album.
 */
data class ManifestData(
    val files: List<ManifestFile> = emptyList(),
    val directories: List<ManifestDirectory> = emptyList()
)
