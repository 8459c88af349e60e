/*
 * A Compose icon button showing a back arrow on a 40dp round fill in the theme's surface-variant
 * colour.
 */
package buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * Round back button drawn on a surface-variant circle.
 */
@Composable
fun CircularBackButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The order matters: the size comes first, then the clip, then the background, so the fill is
    // painted inside the circle. The caller's modifier comes before all three.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.surfaceVariant)
    ) {
        // AutoMirrored flips the arrow in right-to-left layouts, and onSurfaceVariant is the
        // colour meant to be drawn on the surfaceVariant fill.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
