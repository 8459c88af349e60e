/*
 * Caches one serializer lookup per Java class and calls compute only when that class has no stored
 * entry yet.
 */
package kotlinx.serialization.internal

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

internal class y_2(private val compute: (KClass<*>) -> KSerializer<*>?) : g2_2 {
    private val cache = ConcurrentHashMap<Class<*>, m>()

    override fun a(key: KClass<*>): KSerializer<*>? {
        val clazz = key.java
        val value = cache[clazz]
        // Another thread may have stored an entry first; that one wins
        val entry = value ?: m(compute.invoke(key)).let {
            // If two threads miss at once, compute may run more than once for the same class.
            cache.putIfAbsent(clazz, it) ?: it
        }
        return entry.a
    }
}
