package album.dialogs

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One entry of the album FAB menu.
 */
data class FabMenuItem(
    val icon: ImageVector,
    @StringRes val labelRes: Int,
    val onClick: () -> Unit
)
