// Stand-in for the confetti library (not rebuilt): it draws nothing.
package overlay

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import overlayconfig.OverlayParams

object ScreenBackgroundOverlay {
    @Composable
    fun Draw(modifier: Modifier, overlays: List<OverlayParams>) {
    }
}
