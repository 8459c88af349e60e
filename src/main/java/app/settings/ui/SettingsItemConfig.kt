/*
 * Immutable description of one settings row: its item, title string resource, icon, optional
 * summary and display type.
 */
package app.settings.ui

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

data class SettingsItemConfig(
    val item: app.settings.SettingItem,
    @StringRes val titleResId: Int,
    val icon: ImageVector,
    val summary: String? = null,
    val type: SettingType = SettingType.DEFAULT
)
