package event

/**
 * Keeps the observers of each key; UserInfoActivity observes the profile's changes until it is
 * destroyed.
 */
class EventBus private constructor() {
    private val observers = HashMap<String, MutableList<(Any?) -> Unit>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> observe(key: String, observer: (T?) -> Unit) {
        observers.getOrPut(key) { ArrayList() }.add { value -> observer(value as T?) }
    }

    /** Drops the observers of [key], so a screen that closes is not kept by the bus. */
    fun removeObservers(key: String) {
        observers.remove(key)
    }

    companion object {
        private val INSTANCE = EventBus()

        @JvmStatic
        fun instance(): EventBus = INSTANCE
    }
}
