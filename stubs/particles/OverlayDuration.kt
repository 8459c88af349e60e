// Stand-in for the confetti library (not rebuilt): it draws nothing.
package particles

import java.util.concurrent.TimeUnit

data class OverlayDuration(val duration: Long, val timeUnit: TimeUnit, val maxCount: Int = 0) {
    /** Caps the number of particles emitted over the duration. */
    fun amount(count: Int) = copy(maxCount = count)
}
