/*
 * Forwards each album-list and directory-picker action to one DirectoryRepository, so callers
 * never hold the repository themselves. Every method passes its context and arguments straight
 * through. Whether an action reaches the server is decided inside the repository.
 */
package com.callalin.activities.dir

import android.content.Context
import com.callalin.data.repository.directory.DirectoryRepository
import com.callalin.provider.domain.DirectoryInfo

/**
 * What the album list and the directory picker ask of DirectoryRepository: each change is written
 * locally first and then sent to the server when a user is logged in.
 */
class DirectoryStore {
    /**
     * Created with the store and shared by all of its calls.
     */
    private val repository = DirectoryRepository()

    fun createDirectory(context: Context, info: DirectoryInfo) {
        // Makes the same repository call as insertDirectory; the two names only tell their callers
        // apart.
        repository.createDirectory(context, info)
    }

    /** The directory picker's new folder; stored the same way as one made on the album list. */
    fun insertDirectory(context: Context, info: DirectoryInfo) {
        repository.createDirectory(context, info)
    }

    /** Writes the whole row with its new name; the server only gets the name. */
    fun renameDirectory(context: Context, info: DirectoryInfo) {
        repository.updateDirectoryName(context, info)
    }

    /** Merges the server's directories into the local ones; does nothing without a login. */
    fun syncDirectories(context: Context) {
        repository.getDirectoryListFromCloud(context)
    }

    /** With no user there is nothing to fetch, so only the local file counts are refreshed. */
    fun onLoggedOut(context: Context) {
        repository.updateLocalDirectoryFileCount(context)
    }

    /** [password] is what the lock screen returned under "lock_dir_password". */
    fun lockDirectory(context: Context, dirId: String, password: String) {
        repository.setDirectoryPassword(context, dirId, password)
    }

    /** Clears the lock; the server is sent the [password] being removed. */
    fun unlockDirectory(context: Context, dirId: String, password: String) {
        repository.cancelDirectoryPassword(context, dirId, password)
    }
}
