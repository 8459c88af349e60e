/*
 * Implements SetSelectedAppUseCase by passing the chosen FaceDownApp straight to the repository's
 * setSelectedApp.
 */
package usecase

import facedown.FaceDownApp
import repository.FaceDownLockRepository

/**
 * Stores the app chosen for the face-down lock in the repository.
 */
class FaceDownLockCheckImpl(private val repository: FaceDownLockRepository) : SetSelectedAppUseCase {
    override suspend fun invoke(app: FaceDownApp) {
        repository.setSelectedApp(app)
    }
}
