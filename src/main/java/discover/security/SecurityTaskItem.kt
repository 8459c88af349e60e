/*
 * One security task: its type, text resource ids, icon, status and points.
 */
package discover.security

import androidx.compose.ui.graphics.vector.ImageVector

data class SecurityTaskItem(
    val type: TaskType,
    val titleResId: Int,
    val descriptionResId: Int,
    val icon: ImageVector,
    val status: TaskStatus,
    val scorePoints: Int
)
