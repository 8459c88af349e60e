/*
 * Exposes the face-down lock setting and the chosen app as flows read straight from the local data
 * source, and passes each write to it unchanged. The repository holds no state of its own.
 */
package com.callalin.data.repository

import com.callalin.data.datasource.FaceDownLockLocalDataSource
import facedown.FaceDownApp
import kotlinx.coroutines.flow.Flow
import repository.FaceDownLockRepository

class FaceDownLockRepositoryImpl(private val localDataSource: FaceDownLockLocalDataSource) :
    FaceDownLockRepository {

    override val faceDownLockEnabled: Flow<Boolean>
        get() = localDataSource.isFaceDownLockEnabled
    override val selectedApp: Flow<FaceDownApp>
        get() = localDataSource.selectedApp

    override suspend fun setFaceDownLockEnabled(enabled: Boolean) {
        localDataSource.setFaceDownLockEnabled(enabled)
    }

    override suspend fun setSelectedApp(app: FaceDownApp) {
        localDataSource.setSelectedApp(app)
    }
}
