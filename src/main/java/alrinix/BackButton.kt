/*
 * Draws a 40 dp round back button: the Box sizes and clips itself to a circle, fills it with a
 * nearly opaque surface color, makes it clickable, and centers an arrow tinted to contrast with
 * that surface.
 */
package alrinix

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * Botón de retroceso con fondo circular sobre superficie translúcida.
 */
@Composable
fun CircularBackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clipping comes before the background and clickable so both the fill and the touch ripple
    // stay inside the circle.
    Box(
        modifier = modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(
                MaterialTheme.colorScheme.surface.copy(alpha = 0.90f)
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The auto-mirrored arrow flips in right-to-left layouts.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
