package vaultserver

import app.api.ApiConfig

/**
 * One stand-in server for the test run, on 127.0.0.1; the app's client is pointed at it before
 * it is first built.
 */
object StandInServer {
    val server = VaultServer().also {
        it.start()
        ApiConfig.baseUrl = it.baseUrl()
    }
}
