/*
 * Compose building blocks for settings screens: a card that stacks rows, switch and clickable
 * rows, a section title, an info card and a confirm dialog. None of them holds state. Values such
 * as checked or enabled come from the caller, and changes go back through callbacks, so the screen
 * must feed the new value back in or the control will not move.
 */
package components.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Rounded surface that groups the setting rows of one section
@Composable
fun SettingsCard(content: @Composable ColumnScope.() -> Unit) {
    // content runs in ColumnScope, so the rows placed in the card stack vertically.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        content = content
    )
}

// Row with a title, a description and a switch; the whole row toggles it
@Composable
fun switchSettingItem(
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight takes all the width the switch and spacer leave, which pushes the switch to
        // the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface
            )
            Text(
                text = description,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Spacer(Modifier.width(16.dp))
        // The Switch calls the same callback, so the row and the switch behave alike.
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

// Row that runs onClick; value, when given, is shown at the end in color
@Composable
fun clickableSettingItem(
    title: String,
    onClick: () -> Unit,
    value: String? = null,
    color: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    enabled: Boolean = true
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A disabled row is drawn faded
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
            color = if (enabled) MaterialTheme.colorScheme.onSurface
            else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
        )
        // A null value leaves out the trailing text, so the title takes the full width.
        if (value != null) {
            Text(text = value, style = MaterialTheme.typography.bodyMedium, color = color)
        }
    }
}

// Title above a group of cards
@Composable
fun SectionHeaderComponent(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 4.dp, top = 8.dp, bottom = 8.dp),
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary
    )
}

// Explanation shown at the top of a settings screen
@Composable
fun infoCard(description: String) {
    // secondaryContainer sets this card apart from the surfaceVariant cards that hold setting
    // rows.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
    ) {
        Text(
            text = description,
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }
}

// Yes/no dialog; tapping outside or back counts as dismiss
@Composable
fun ConfirmDialogComponent(
    title: String,
    text: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmButtonText: String,
    dismissButtonText: String
) {
    // The dialog shows for as long as it is composed. Neither button closes it, so the caller must
    // stop composing it from onConfirm and onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = title) },
        text = { Text(text = text) },
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(text = confirmButtonText) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(text = dismissButtonText) }
        }
    )
}
