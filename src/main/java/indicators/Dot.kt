/*
 * Draws one indicator as a clipped box. When active it is 20 by 8 dp, which CircleShape rounds
 * into a pill; otherwise it is an 8 by 8 dp circle. The 4 dp padding on each side leaves 8 dp
 * between neighbouring dots.
 */
package indicators

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * One page-indicator dot; the active dot is wider and uses the primary colour.
 */
@Composable
fun Dot(active: Boolean) {
    Box(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .size(width = if (active) 20.dp else 8.dp, height = 8.dp)
            .clip(CircleShape)
            .background(
                if (active) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.outlineVariant
            )
    )
}
