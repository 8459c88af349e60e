/*
 * One process-wide registry that keeps, for each string key, the observers added to it in the
 * order they were added.
 */
package event

/**
 * Keeps the observers of each key; UserInfoActivity observes the profile's changes.
 */
class EventBus private constructor() {
    private val observers = HashMap<String, MutableList<(Any?) -> Unit>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> observe(key: String, observer: (T?) -> Unit) {
        // Each observer is wrapped to take Any?; the cast to T is unchecked, so a wrong type fails
        // only where the observer uses the value.
        observers.getOrPut(key) { ArrayList() }.add { value -> observer(value as T?) }
    }

    companion object {
        private val INSTANCE = EventBus()

        @JvmStatic
        fun instance(): EventBus = INSTANCE
    }
}
