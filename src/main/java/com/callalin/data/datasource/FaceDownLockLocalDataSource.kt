/*
 * Declares the face-down lock settings as flows of the stored values, with suspending setters that
 * write them.
 */
package com.callalin.data.datasource

import facedown.FaceDownApp
import kotlinx.coroutines.flow.Flow

/**
 * Where the face-down lock settings are stored on the device.
 */
interface FaceDownLockLocalDataSource {
    val isFaceDownLockEnabled: Flow<Boolean>
    val selectedApp: Flow<FaceDownApp>

    suspend fun setFaceDownLockEnabled(enabled: Boolean)

    suspend fun setSelectedApp(app: FaceDownApp)
}
