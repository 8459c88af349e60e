/*
 * Exception built from a message, with the parent passed on as its cause.
 */
package app.exception

class WrappedException(msg: String, parent: Exception) : Exception(msg, parent)
