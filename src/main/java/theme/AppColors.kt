/*
 * Groups the gauge colours with their defaults. LocalAppColors hands composables this default set
 * unless a provider supplies another.
 */
package theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Colours of the security gauge: the filled arc's gradient, the empty track and the pointer.
 */
data class AppColors(
    val gradientColors: List<Color> = listOf(Color(0xFF42A5F5), Color(0xFF66BB6A)),
    val trackColor: Color = Color(0x33888888),
    val pointerColor: Color = Color(0xFF1E88E5)
)

val LocalAppColors = staticCompositionLocalOf { AppColors() }
