/*
 * Settings are read as Flows and written through suspend setters.
 */
package repository

import facedown.FaceDownApp
import kotlinx.coroutines.flow.Flow

/**
 * The face-down lock settings: whether the lock is on and the chosen app.
 */
interface FaceDownLockRepository {
    val faceDownLockEnabled: Flow<Boolean>
    val selectedApp: Flow<FaceDownApp>

    suspend fun setFaceDownLockEnabled(enabled: Boolean)

    suspend fun setSelectedApp(app: FaceDownApp)
}
