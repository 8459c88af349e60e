/*
 * Draws a single bottom bar action as a tappable column with the icon over its label.
 */
package app.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import theme.Dimens

/**
 * One action of the bottom bar over chosen files: its icon above its label, dimmed and not
 * clickable while disabled.
 */
@Composable
fun EditModeBottomBar(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    // alpha comes first, so the whole action, ripple included, dims to 50 percent. clickable comes
    // before padding, so the padded area is part of the touch target. While the action is
    // disabled, taps are ignored.
    Column(
        modifier = modifier
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = Dimens.spacingMedium, vertical = Dimens.spacingSmall),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon has no description because the label beneath it already names the action.
        Icon(icon, contentDescription = null)
        Text(text = label, style = MaterialTheme.typography.labelMedium)
    }
}
