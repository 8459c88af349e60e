/*
 * Open, message-only Exception subclass, so other exception types may extend it.
 */
package app.exception

open class StorageException(s: String) : Exception(s)
