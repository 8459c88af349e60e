package store

import copy.MigrationListener

/**
 * Hidden-file storage of one storage mode (legacy external or private), chosen by
 * CopyInfoFactory.selectStorage.
 */
interface LocalStore {
    /** Copies the stored files to destinationPath, reporting failures to listener. */
    fun copyTo(destinationPath: String, listener: MigrationListener)
}
