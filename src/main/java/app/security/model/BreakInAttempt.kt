/*
 * Holds one recorded unlock attempt, with an optional image path.
 */
package app.security.model

data class BreakInAttempt(
    val attemptId: Long,
    val timestamp: Long,
    val success: Boolean,
    val decoy: Boolean,
    val imagePath: String?
)
