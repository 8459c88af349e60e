package security

import android.content.Context
import app.security.model.BreakInAttempt
import breakin.BreakInRepository

/**
 * Stores every unlock attempt of the lock screens, successful or not, as a break-in attempt.
 */
class AttemptRecorder(private val repository: BreakInRepository) {

    suspend fun record(context: Context, success: Boolean, isDecoy: Boolean) {
        // No photo is taken yet, so the attempt has no image.
        val attempt = BreakInAttempt(0, System.currentTimeMillis(), success, isDecoy, null)
        repository.insertAttempt(attempt)
    }
}
