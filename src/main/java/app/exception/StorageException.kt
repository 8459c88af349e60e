package app.exception

/**
 * Carries only a message; s is passed straight to Exception.
 */
class StorageException(s: String) : Exception(s)
