/*
 * Shows the new PIN in an alert dialog whose text is a formatted string resource that takes pin as
 * its argument.
 */
package app.lock

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvaro.terence.sneaker.R

/**
 * Shows the PIN just set, so a user who is not signed in (and cannot reset it by e-mail) can
 * note it down.
 */
@Composable
fun PinLockSetupSuccessScreen(
    pin: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // There is no dismiss button: onDismiss runs only for a back press or a tap outside, and
    // onConfirm runs for the single button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = stringResource(R.string.pin_lock_setup_success_title)) },
        text = { Text(text = stringResource(R.string.pin_lock_setup_success_message, pin)) },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(text = stringResource(R.string.confirm))
            }
        }
    )
}
