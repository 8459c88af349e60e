/*
 * Caches serializers first per Java class, then per list of type arguments, and stores each
 * compute outcome, success or failure, as a Result.
 */
package kotlinx.serialization.internal

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

internal class z_2(private val compute: (KClass<*>, List<KType>) -> KSerializer<*>?) :
    s1_2 {
    private val cache = ConcurrentHashMap<Class<*>, r1_2>()

    override fun a(key: KClass<*>, types: List<KType>): Result<KSerializer<*>?> {
        val clazz = key.java
        // The class entry is created before compute runs, so it stays even if compute later fails.
        val entry = cache[clazz] ?: r1_2().let {
            cache.putIfAbsent(clazz, it) ?: it
        }

        // Lists match element by element, so the order of the type arguments is part of the cache
        // key.
        val typeKeys = types.map { v0_2(it) }
        val serializers = r1_2.a(entry)
        var result = serializers[typeKeys]
        if (result != null) return result

        // Failures are cached as well, so a failing lookup is not retried
        result = runCatching { compute.invoke(key, types) }.let {
            serializers.putIfAbsent(typeKeys, it) ?: it
        }
        return result
    }
}
