/*
 * Holds each fixed text, icon and list row of the break-in alert settings screen as a ready-made
 * composable lambda, so the screen hands them straight to slot parameters instead of writing the
 * UI inline. The receiver type decides where each one fits: plain lambdas go to title, icon and
 * dialog text slots, RowScope ones to button content, and LazyItemScope ones to LazyColumn items.
 * Every lambda reads its string with stringResource while composing, so the text follows the
 * current locale.
 */
package app.breakin.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenvaro.terence.sneaker.R

/**
 * The fixed pieces of the break-in alert settings screen: bar title and icon, button labels,
 * dialog texts and the list's header, empty, loading and footer items.
 */
internal object ButtonIconSlot {

    /**
     * As vals of an object, these lambdas are created once and keep the same identity, so passing
     * them never makes a new lambda per recomposition.
     */
    val topBarTitle: @Composable () -> Unit = { Text(stringResource(R.string.break_in_alert_title)) }

    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back_content_description))
    }

    val clearAttemptsLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.clear_break_in_attempts)) }

    val permissionRationaleTitle: @Composable () -> Unit = { Text(stringResource(R.string.break_in_camera_permission_title)) }

    val permissionRationaleText: @Composable () -> Unit = { Text(stringResource(R.string.break_in_camera_permission_message)) }

    val grantPermissionLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.grant_permission)) }

    /**
     * The same cancel string serves dismissClearLabel, so changing it changes the buttons of both
     * dialogs.
     */
    val cancelPermissionLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.cancel)) }

    val clearConfirmationTitle: @Composable () -> Unit = { Text(stringResource(R.string.clear_break_in_attempts_title)) }

    val clearConfirmationText: @Composable () -> Unit = { Text(stringResource(R.string.clear_break_in_attempts_message)) }

    val confirmClearLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.confirm)) }

    val dismissClearLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.cancel)) }

    /**
     * Only this first row has top padding, which gives the list its gap under the bar; the rows
     * after it add only bottom padding.
     */
    val headerItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.break_in_alert_header),
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)
        )
    }

    val subheaderItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.break_in_alert_subheader),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(bottom = 16.dp)
        )
    }

    val attemptsHeaderItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.break_in_attempts_title),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(bottom = 8.dp)
        )
    }

    /**
     * Fills the width and centers the spinner with 16 dp around it, so it sits in the middle of
     * the list rather than at its start.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }

    /**
     * Padded on both sides, unlike the header rows, which pad only below.
     */
    val emptyAttemptsItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.break_in_attempts_empty),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(vertical = 16.dp)
        )
    }

    val attemptsFooterItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.break_in_attempts_footer),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(vertical = 12.dp)
        )
    }

    /**
     * An empty 24 dp row, so the last item does not end flush against the bottom edge of the list.
     */
    val footerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(24.dp)) }
}
