/*
 * Bundles the security score, progress, level name and icon, and the completed and to-do task
 * counts.
 */
package discover.security

import androidx.compose.ui.graphics.vector.ImageVector

data class SecurityScoreInfo(
    val score: Int,
    val progress: Float,
    val levelName: String,
    val levelIcon: ImageVector,
    val completedTasks: Int,
    val todoTasks: Int
)
