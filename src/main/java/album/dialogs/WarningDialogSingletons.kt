/*
 * Supplies button labels for a warning dialog; the RowScope receiver matches a Material 3 button's
 * content slot, and gotItLambda and confirmLambda render identical text and color.
 */
package album.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object WarningDialogSingletons {

    val gotItLambda : @Composable RowScope.() -> Unit = { Text("Got it", color = MaterialTheme.colorScheme.onPrimary) }

    val viewFaqLambda : @Composable RowScope.() -> Unit = { Text("View FAQ", color = MaterialTheme.colorScheme.primary) }

    val confirmLambda : @Composable RowScope.() -> Unit = { Text("Got it", color = MaterialTheme.colorScheme.onPrimary) }

}
