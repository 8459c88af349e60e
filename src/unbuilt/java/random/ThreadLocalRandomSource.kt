package random

import java.util.Random

/**
 * An implementation of the [AbstractRandom] class that provides a thread-local Random instance.
 */
class ThreadLocalRandomSource : AbstractRandom() {
    /**
     * Each thread lazily gets its own Random, so threads never share one generator.
     */
    private val randomHolder = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override fun getRandom(): Random = randomHolder.get()
}
