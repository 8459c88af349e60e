/*
 * Implements SetLockEnabledUseCase with a single suspending call to the repository's
 * setFaceDownLockEnabled.
 */
package usecase

import repository.FaceDownLockRepository

/**
 * Stores whether the face-down lock is on in the repository.
 */
class FaceDownLockSessionImpl(private val repository: FaceDownLockRepository) : SetLockEnabledUseCase {
    override suspend fun invoke(enabled: Boolean) {
        repository.setFaceDownLockEnabled(enabled)
    }
}
