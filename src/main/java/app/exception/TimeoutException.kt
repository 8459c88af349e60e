/*
 * Message-only Exception type; it does not extend java.util.concurrent.TimeoutException.
 */
package app.exception

class TimeoutException(msg: String) : Exception(msg)
