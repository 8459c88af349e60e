package app.restore

/**
 * What a restore did: isSuccess is whether the backup's manifest.json was read, totalProgress the
 * files restored, failCount those that could not be, restoredDirIds the albums they went into.
 */
data class RestoreResult(
    val isSuccess: Boolean,
    val totalProgress: Int,
    val failCount: Int,
    val restoredDirIds: Set<String>
)
