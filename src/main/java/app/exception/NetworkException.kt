/*
 * Plain Exception subclass that takes a message and nothing else.
 */
package app.exception

class NetworkException(msg: String) : Exception(msg)
