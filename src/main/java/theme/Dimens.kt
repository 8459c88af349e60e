/*
 * Fixed dp values for spacing, padding, corners, elevation, icons, cards and the score gauge. Many
 * sizes appear twice under two names, so changing one name leaves its twin as it was.
 */
package theme

import androidx.compose.ui.unit.dp

/**
 * Shared sizes of the Compose screens (watch tower, recycle bin).
 */
object Dimens {
    // Spacing
    val spacingExtraSmall = 2.dp
    val spacingXs = 4.dp
    val spacingSmall = 8.dp
    /**
     * spacingSmall, spacingSm, itemSpacing, itemGap, gridSpacing and the other 8.dp entries are
     * separate values; a change here affects only the name changed.
     */
    val spacingSm = 8.dp
    val spacing = 12.dp
    val spacingMedium = 16.dp
    val spacingMd = 16.dp
    val spacingLarge = 24.dp
    val spacingLg = 24.dp
    val spacingXl = 32.dp
    val itemSpacing = 8.dp
    val itemGap = 8.dp
    val gridSpacing = 8.dp
    val iconSpacing = 8.dp
    val iconTextSpacing = 8.dp
    val spacerWidth = 8.dp
    val sectionSpacing = 16.dp

    // Padding
    val screenPadding = 16.dp
    val horizontalPadding = 16.dp
    val verticalPadding = 12.dp
    /**
     * Same values as horizontalPadding and verticalPadding, under a second pair of names.
     */
    val paddingHorizontal = 16.dp
    val paddingVertical = 12.dp
    val overlayPadding = 24.dp
    val bottomPadding = 80.dp

    // Corners
    val radiusXs = 4.dp
    val radiusSm = 8.dp
    val radiusMd = 12.dp
    val radiusLg = 16.dp
    val cornerRadius = 12.dp
    val cardCornerRadius = 16.dp

    // Elevation
    val elevationSm = 2.dp
    val cardElevation = 4.dp

    // Icons
    val iconSizeSmall = 16.dp
    val iconSize = 24.dp
    val iconSizeMedium = 32.dp
    val iconSizeLarge = 48.dp
    val icon2xl = 64.dp
    val hintIconSize = 16.dp
    val hintInset = 16.dp
    val chipSize = 32.dp
    val chipIconSize = 18.dp

    // List items and cards
    val itemHeight = 64.dp
    val scoreCardHeight = 200.dp
    val scoreCardPadding = 16.dp

    // Security score gauge
    val gaugeWidth = 240.dp
    val gaugeHeight = 140.dp
    val gaugePadding = 12.dp
    val strokeWidth = 12.dp
    val minorTickLength = 6.dp
    val tickWidth = 2.dp
    val pointerWidth = 4.dp
}
