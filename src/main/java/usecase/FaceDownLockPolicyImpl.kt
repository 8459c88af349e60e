/*
 * Implements GetLockEnabledUseCase by returning the repository's faceDownLockEnabled flow as it
 * is.
 */
package usecase

import kotlinx.coroutines.flow.Flow
import repository.FaceDownLockRepository

/**
 * Reads whether the face-down lock is on from the repository.
 */
class FaceDownLockPolicyImpl(private val repository: FaceDownLockRepository) : GetLockEnabledUseCase {
    override fun invoke(): Flow<Boolean> = repository.faceDownLockEnabled
}
