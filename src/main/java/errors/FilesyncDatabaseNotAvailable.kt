package errors

import app.exception.StorageException

/**
 * The vault's database folder is gone and cannot be made again. Thrown by
 * CopyInfoFactory.ensureAvailable; CopyHandler reports it as -1004.
 */
class FilesyncDatabaseNotAvailable : StorageException("database not available")
