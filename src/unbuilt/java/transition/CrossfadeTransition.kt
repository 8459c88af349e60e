/*
 * Builds a crossfade from the target's current drawable to a finished image result and passes it
 * to the target's success or error callback. The Factory decides per result whether to animate:
 * non-success results and memory-cache hits go to Transition.Factory.NONE, and the rest get a
 * CrossfadeTransition with the factory's duration and size preference. Both classes reject a
 * duration of zero or less when constructed, so a bad value fails when the factory is built.
 */
package transition

import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import decode.DataSource

/** A [Transition] that crossfades between the source and target drawables. */
class CrossfadeTransition(
        private val target: AppInitState,
        private val result: ImageResult,
        val durationMillis: Int,
        val preferExactIntrinsicSize: Boolean
) : Transition {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // fadeStart is false only for a success whose placeholder was cached, so in that one case
        // the start drawable is not faded.
        val drawable = CrossfadeDrawable(
                start = target.drawable,
                end = result.drawable,
                scale = result.request.scale,
                durationMillis = durationMillis,
                fadeStart = result !is SuccessResult || !result.isPlaceholderCached,
                preferExactIntrinsicSize = preferExactIntrinsicSize
        )
        when (result) {
            is SuccessResult -> target.onSuccess(drawable)
            is ErrorResult -> target.onError(drawable)
        }
    }

    /** A [Transition.Factory] that creates [CrossfadeTransition] instances. */
    class Factory(
            private val durationMillis: Int = 100,
            private val preferExactIntrinsicSize: Boolean = false
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(
                target: AppInitState,
                result: ImageResult
        ): Transition {
            // Don't animate if the request was fulfilled by the memory cache.
            if (result !is SuccessResult || result.dataSource == DataSource.MEMORY_CACHE) {
                return Transition.Factory.NONE.create(target, result)
            }
            return CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
        }

        /**
         * Two factories with the same duration and size flag are equal and share a hashCode, so
         * identical configurations can be used interchangeably as keys.
         */
        override fun equals(other: Any?) = this === other ||
                other is Factory &&
                durationMillis == other.durationMillis &&
                preferExactIntrinsicSize == other.preferExactIntrinsicSize

        override fun hashCode(): Int {
            var result = durationMillis
            result = 31 * result + preferExactIntrinsicSize.hashCode()
            return result
        }
    }
}
