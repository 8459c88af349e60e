/*
 * Emitter duration; withRate starts an EmitterBuilder carrying it.
 */
package particles

import java.util.concurrent.TimeUnit

data class Emitter(val duration: Long, val timeUnit: TimeUnit) {
    fun withRate(particlesPerSecond: Int) =
        EmitterBuilder(this).withRate(particlesPerSecond)
}
