/*
 * Hands Koin startup to the holder from DispatcherProvider.koinHolder() and passes the declaration
 * callback through unchanged.
 */
package koin

import callback.BooleanCallback
import core.KoinApplication
import platform.DispatcherProvider

object KoinStarter {
    /** Starts a Koin application. */
    fun startKoin(appDeclaration: BooleanCallback): KoinApplication {
        return DispatcherProvider.koinHolder().start(appDeclaration)
    }
}
