package random

import java.io.Serializable

import platform.PlatformRandomFactory

abstract class RandomBase {
    abstract fun nextFloat(): Float

    abstract fun nextInt(): Int

    abstract fun nextIntBelow(upperBound: Int): Int

    /**
     * Default instance that delegates to the platform's random generator.
     */
    companion object Default : RandomBase(), Serializable {
        /**
         * Created once when the companion initializes; every Default call delegates here.
         */
        private val platformDefault: RandomBase = PlatformRandomFactory.factory.createDefaultRandom()

        // Serialized as a marker object that resolves back to the shared default instance.
        private fun writeReplace(): Any = SerializedDefault

        override fun nextFloat(): Float = platformDefault.nextFloat()

        override fun nextInt(): Int = platformDefault.nextInt()

        override fun nextIntBelow(upperBound: Int): Int = platformDefault.nextIntBelow(upperBound)

        /**
         * Deserializing this marker yields the companion, so copies resolve to the shared default
         * rather than a new instance.
         */
        private object SerializedDefault : Serializable {
            private fun readResolve(): Any = RandomBase
        }
    }
}
