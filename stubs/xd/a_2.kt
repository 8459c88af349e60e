// Stand-in for the short name that the decompiled Koin modules (app/di/LockModule.kt,
// DirectoryModule.kt) use for a module: each call hands on to a real Koin Module.
package xd

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module

@OptIn(KoinInternalApi::class)
class a_2(private val createdAtStart: Boolean) {
    val module = Module(createdAtStart)

    fun e(): Boolean = createdAtStart

    fun f(factory: InstanceFactory<*>) = module.indexPrimaryType(factory)

    fun g(factory: SingleInstanceFactory<*>) = module.prepareForCreationAtStart(factory)
}
