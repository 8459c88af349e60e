/*
 * Keeps the single global Koin instance. start binds a new KoinApplication before running the
 * caller's declaration and completing it, and get fails until start has run once.
 */
package koin

import callback.BooleanCallback
import core.Koin
import core.KoinApplication
import app.exception.NetworkException

object KoinHolderImpl : KoinHolder {
    private var koinInstance: Koin? = null

    private var koinApplication: KoinApplication? = null

    private fun bindApplication(application: KoinApplication) {
        // A second start throws, so the holder can only be started once per process.
        if (koinInstance != null) throw NetworkException(
            "A Koin Application has already been started"
        )

        koinApplication = application
        koinInstance = application.getKoin()
    }

    override fun start(appDeclaration: BooleanCallback): KoinApplication =
        synchronized(this) {
            KoinApplication.create().also {
                // Binding happens before the declaration runs, so get() already works inside it.
                bindApplication(it)
                appDeclaration(it)
                it.complete()
            }
        }

    override fun get(): Koin = koinInstance ?: throw IllegalStateException("KoinApplication has not been started")
}
