/*
 * Suspending contract, called as invoke(app) with the newly chosen FaceDownApp.
 */
package usecase

import facedown.FaceDownApp

/**
 * Chooses the app for the face-down lock.
 */
interface SetSelectedAppUseCase {
    suspend operator fun invoke(app: FaceDownApp)
}
