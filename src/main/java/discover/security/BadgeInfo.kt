/*
 * Holds one badge's display text, vector icon and level.
 */
package discover.security

import androidx.compose.ui.graphics.vector.ImageVector

data class BadgeInfo(
    val name: String,
    val description: String,
    val icon: ImageVector,
    val level: BadgeLevel
)
