/*
 * Holds the badge and status colours with defaults, paired as container and content colours for
 * each state. LocalBadgeColors gives composables the default set unless a provider supplies
 * another.
 */
package theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Colours of the watch tower's badge levels, status pills and task status chips.
 */
data class BadgeColors(
    val novice: Color = Color(0xFF8D6E63),
    val expert: Color = Color(0xFF1E88E5),
    val master: Color = Color(0xFFF9A825),
    val locked: Color = Color(0xFF9E9E9E),
    val doneContainer: Color = Color(0xFFE8F5E9),
    val doneContent: Color = Color(0xFF2E7D32),
    val pendingContainer: Color = Color(0xFFFFF3E0),
    val pendingContent: Color = Color(0xFFE65100),
    val taskDoneContainer: Color = Color(0xFFE8F5E9),
    val taskDoneContent: Color = Color(0xFF2E7D32),
    val todoContainer: Color = Color(0xFFECEFF1),
    val todoContent: Color = Color(0xFF546E7A),
    val partialContainer: Color = Color(0xFFE3F2FD),
    val partialContent: Color = Color(0xFF1565C0)
)

/**
 * With staticCompositionLocalOf, a newly provided value recomposes everything under its provider,
 * which suits values that rarely change.
 */
val LocalBadgeColors = staticCompositionLocalOf { BadgeColors() }
