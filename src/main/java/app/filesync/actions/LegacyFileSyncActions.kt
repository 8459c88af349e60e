/*
 * Feeds copyImages the app-private image folder, so files move the opposite way to
 * DefaultFileSyncActions; copyImages does the copying, skipping and reporting.
 */
package app.filesync.actions

import app.storage.InternalStorageProvider
import com.callalin.application.SneakerApplication
import copy.MigrationListener
import store.LocalStore
import java.io.File

/**
 * Storage of the legacy external mode: brings the files of the private image folder over.
 */
class LegacyFileSyncActions : LocalStore {
    override fun copyTo(destinationPath: String, listener: MigrationListener) {
        copyImages(File(InternalStorageProvider.getImagePath(SneakerApplication.app())), destinationPath, listener)
    }
}
