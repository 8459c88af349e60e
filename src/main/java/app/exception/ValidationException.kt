/*
 * Exception subclass built from a message alone, adding no behavior.
 */
package app.exception

class ValidationException(msg: String) : Exception(msg)
