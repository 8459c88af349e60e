/*
 * Groups security tasks under one titled category, carrying its score total, points achieved,
 * completion flag and expanded state.
 */
package discover.security

import androidx.compose.ui.graphics.vector.ImageVector

data class SecurityTaskCategory(
    val id: String,
    val title: Int,
    val icon: ImageVector,
    val tasks: List<SecurityTaskItem>,
    val totalScore: Int,
    val currentScoreAchieved: Int,
    val isCompleted: Boolean,
    val isExpanded: Boolean
)
