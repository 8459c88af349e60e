/*
 * Turns an Emitter into a duration in milliseconds plus a per-particle interval in seconds.
 */
package particles

import java.util.concurrent.TimeUnit

class EmitterBuilder(emitter: Emitter) {
    var interval = 0F
        private set

    var durationMillis = TimeUnit.MILLISECONDS.convert(emitter.duration, emitter.timeUnit)
        private set

    fun withRate(particlesPerSecond: Int): EmitterBuilder {
        // For example, 50 particles per second gives 0.02 seconds.
        interval = 1F / particlesPerSecond
        return this
    }
}
