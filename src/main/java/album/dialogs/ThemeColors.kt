/*
 * Fixed colors for drawing the album bar over images; the scrim is black at 30 percent opacity.
 */
package album.dialogs

import androidx.compose.ui.graphics.Color

/**
 * Colors of the album top bar over photos: white icons on a dark scrim.
 */
object ThemeColors {
    val iconColor = Color.White
    val strongScrimColor = Color.Black.copy(alpha = 0.3f)
    val transparentColor = Color.Transparent
}
