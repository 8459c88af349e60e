/*
 * Contract read through invoke(), giving the chosen FaceDownApp as a Flow.
 */
package usecase

import facedown.FaceDownApp
import kotlinx.coroutines.flow.Flow

/**
 * The app chosen for the face-down lock, as it changes.
 */
interface GetSelectedAppUseCase {
    operator fun invoke(): Flow<FaceDownApp>
}
