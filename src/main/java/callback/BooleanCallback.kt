package callback

/**
 * One-argument callback: ApiResponseObserver passes the response data or the error, and
 * KoinHolderImpl passes the new KoinApplication.
 */
typealias BooleanCallback = (Any?) -> Unit
