// Stand-in for the confetti library (not rebuilt): it draws nothing.
package overlayconfig

import particles.OverlayDuration

data class OverlayParams(
    val position: OverlayPosition,
    val duration: OverlayDuration
)

sealed class OverlayPosition {
    /** Position as fractions of the view's width and height. */
    data class Fraction(val x: Double, val y: Double) : OverlayPosition()
}
