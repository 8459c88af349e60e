/*
 * Builds a Brush for loading placeholders. An infinite transition moves a three-stop gradient of
 * the surfaceVariant colour along the x axis, fainter in the middle. It must be called from a
 * composable, since it remembers its transition.
 */
package theme

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush

/**
 * A light band sweeping across a placeholder, for loading skeletons.
 */
@Composable
fun shimmerBrush(): Brush {
    val base = MaterialTheme.colorScheme.surfaceVariant
    val transition = rememberInfiniteTransition(label = "Shimmer")
    // Runs from 0 to 1000 px in 1200 ms at constant speed, then jumps back to 0.
    val offset by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "ShimmerOffset"
    )
    // The gradient spans the 300 px ending at offset. At offset 500 it runs from x 200 to 500,
    // faintest at 350, with the edge colour beyond it.
    return Brush.linearGradient(
        colors = listOf(base.copy(alpha = 0.6f), base.copy(alpha = 0.2f), base.copy(alpha = 0.6f)),
        start = Offset(offset - 300f, 0f),
        end = Offset(offset, 0f)
    )
}
