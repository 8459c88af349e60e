/*
 * Draws one row of an expandable FAB menu: a label chip and a small circular button side by side.
 * Both are wired to the same click handler, so either one runs the entry's action.
 */
package album.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * A FAB menu entry: its label in a chip, then a small round button with the icon.
 */
@Composable
fun FabItemIcon(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit
) {
    // Twelve dp apart and centered on one line, so the shorter chip sits level with the middle of
    // the button.
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Surface overload that takes onClick makes the chip a touch target of its own, not
        // only the button.
        Surface(
            onClick = onClick,
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.surface,
            shadowElevation = 2.dp
        ) {
            Text(
                text = label,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
        SmallFloatingActionButton(
            onClick = onClick,
            shape = CircleShape,
            containerColor = MaterialTheme.colorScheme.primaryContainer
        ) {
            // The label doubles as the icon's spoken description, since the button has no text of
            // its own.
            Icon(imageVector = icon, contentDescription = label)
        }
    }
}
