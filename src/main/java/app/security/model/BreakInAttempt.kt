package app.security.model

/**
 * imagePath is nullable, so an attempt may have no image.
 */
data class BreakInAttempt(
    val id: Long,
    val timestamp: Long,
    val isSuccess: Boolean,
    val isDecoy: Boolean,
    val imagePath: String?
)
