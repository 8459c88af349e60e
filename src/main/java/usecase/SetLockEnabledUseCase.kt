/*
 * Suspending contract, called as invoke(enabled) with the new on/off state.
 */
package usecase

/**
 * Turns the face-down lock on or off.
 */
interface SetLockEnabledUseCase {
    suspend operator fun invoke(enabled: Boolean)
}
