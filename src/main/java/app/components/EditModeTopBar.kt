/*
 * Slides a selection bar down from the top while visible is true and back up when it turns false.
 * The caller owns every value: the counts and the all-selected flag come in, and taps go out
 * through onCancel and onToggleSelectAll, so the bar keeps no state of its own.
 */
package app.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenvaro.terence.sneaker.R
import theme.Dimens

/**
 * The bar over a screen's top bar while files are being chosen: cancel, the chosen count of the
 * total, and select all (ticked when every file is chosen).
 */
@Composable
fun EditModeTopBar(
    visible: Boolean,
    selectedCount: Int,
    totalCount: Int,
    isAllSelected: Boolean,
    onToggleSelectAll: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    // An offset of minus the full height starts and ends the bar just above its own top edge,
    // combined with a fade.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInVertically(initialOffsetY = { height -> -height }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { height -> -height }) + fadeOut()
    ) {
        // background comes before the status bar inset, so the surface color also fills behind the
        // status bar. The 64 dp height applies below that inset, giving inset plus 64 dp in all.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .windowInsetsPadding(WindowInsets.statusBars)
                .height(64.dp)
                .padding(horizontal = Dimens.spacingSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(onClick = onCancel) {
                Text(text = stringResource(id = R.string.cancel))
            }
            // weight(1f) takes the width the two buttons leave, pushing select all to the end;
            // selectedCount and totalCount fill the string's two arguments in that order.
            Text(
                text = stringResource(id = R.string.operate_slash, selectedCount.toString(), totalCount.toString()),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium
            )
            TextButton(onClick = onToggleSelectAll) {
                // The checkbox takes no taps itself, so the whole button toggles and the tick only
                // mirrors isAllSelected.
                Checkbox(checked = isAllSelected, onCheckedChange = null)
                Text(text = stringResource(id = R.string.select_all))
            }
        }
    }
}
