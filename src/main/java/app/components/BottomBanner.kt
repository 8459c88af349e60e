/*
 * Reserves a full-width strip at the foot of the screen and reports its measured height in dp to
 * the caller.
 */
package app.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * The banner ad slot at the foot of a screen for the ad unit [bannerId]; it reports its height
 * so the content above leaves room. The ad SDKs give no banner ad here (see AdManager), so the
 * slot stays empty.
 */
@Composable
fun BottomBanner(
    modifier: Modifier = Modifier,
    onHeightChanged: (Dp) -> Unit,
    bannerId: String
) {
    val density = LocalDensity.current
    // With no child, the box is only as tall as the navigation bar inset, so at density 2 a 48 px
    // inset reports 24 dp. The callback runs after each layout, possibly with an unchanged value.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .onGloballyPositioned { coords ->
                onHeightChanged(with(density) { coords.size.height.toDp() })
            }
    )
}
