/*
 * Contract read through invoke(), giving the on/off state as a Flow.
 */
package usecase

import kotlinx.coroutines.flow.Flow

/**
 * Whether the face-down lock is on, as it changes.
 */
interface GetLockEnabledUseCase {
    operator fun invoke(): Flow<Boolean>
}
