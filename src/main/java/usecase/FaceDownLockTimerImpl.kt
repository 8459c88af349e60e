/*
 * Implements GetSelectedAppUseCase by handing out the repository's selectedApp flow unchanged.
 */
package usecase

import facedown.FaceDownApp
import kotlinx.coroutines.flow.Flow
import repository.FaceDownLockRepository

/**
 * Reads the app chosen for the face-down lock from the repository.
 */
class FaceDownLockTimerImpl(private val repository: FaceDownLockRepository) : GetSelectedAppUseCase {
    override fun invoke(): Flow<FaceDownApp> = repository.selectedApp
}
