/*
 * Records each lock-screen unlock attempt as a BreakInAttempt row, adding a photo path when a
 * failed attempt should be photographed. record decides whether a photo is wanted.
 * takeIntruderPhoto turns the callback-based CaptureSession into a suspend call on the main
 * dispatcher, then writes the JPEG on the IO dispatcher. The photo's file name and the row share
 * one timestamp.
 */
package security

import android.content.Context
import app.security.model.BreakInAttempt
import breakin.BreakInRepository
import capture.CaptureCallback
import capture.CaptureSession
import com.callalin.data.repository.lock.SecurityRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.resume

/**
 * Stores every unlock attempt of the lock screens, successful or not, as a break-in attempt.
 */
class AttemptRecorder(
    private val repository: BreakInRepository,
    private val securityRepository: SecurityRepository
) {

    suspend fun record(context: Context, success: Boolean, isDecoy: Boolean) {
        // Read once, so the stored row and the photo's file name carry the same millisecond value.
        val timestamp = System.currentTimeMillis()
        // With the break-in alert on, a failed attempt gets a photo from the front camera; an
        // attempt whose photo could not be taken is stored without one.
        val imagePath = if (!success && securityRepository.breakInAlertFlow().first()) {
            takeIntruderPhoto(context, timestamp)
        } else {
            null
        }
        val attempt = BreakInAttempt(0, timestamp, success, isDecoy, imagePath)
        repository.insertAttempt(attempt)
    }

    /**
     * Returns the path of the saved JPEG. It returns null when the capture reports a failure, and
     * then no file is written.
     */
    private suspend fun takeIntruderPhoto(context: Context, timestamp: Long): String? {
        val jpeg = withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<ByteArray?> { continuation ->
                lateinit var session: CaptureSession
                session = CaptureSession(context, object : CaptureCallback.Listener {
                    override fun onPictureTaken(jpeg: ByteArray) {
                        session.stopPreview()
                        // isActive keeps a late or repeated callback from resuming the
                        // continuation a second time.
                        if (continuation.isActive) continuation.resume(jpeg)
                    }

                    override fun onCaptureFailed(error: Exception) {
                        session.stopPreview()
                        if (continuation.isActive) continuation.resume(null)
                    }
                })
                // If the caller is cancelled while waiting, the preview is still stopped.
                continuation.invokeOnCancellation { session.stopPreview() }
                session.startPreview()
                session.takePicture()
            }
        } ?: return null
        return withContext(Dispatchers.IO) {
            // Example: timestamp 123 gives filesDir/break_in/intruder_123.jpg, and mkdirs creates
            // the folder on first use.
            val dir = File(context.filesDir, "break_in").apply { mkdirs() }
            File(dir, "intruder_$timestamp.jpg").apply { writeBytes(jpeg) }.path
        }
    }
}
