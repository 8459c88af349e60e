/*
 * Checks that an exception passed to ErrorLogHandler.captureException brings up a dialog, and that
 * pressing its positive button sends a log with the message and the extra fields to the server.
 * After the clicks, the server's list of error logs is polled, because the upload doesn't finish
 * within the looper idles.
 */
package app.util

import android.app.Dialog
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vaultserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class ErrorLogHandlerTest {

    private val server = StandInServer.server

    @After
    fun tearDown() = stopKoin()

    @Test
    fun anErrorLogTheUserAgreesToSendReachesTheServer() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ErrorLogHandler.captureException(activity, IllegalStateException("disk full"), "restore", mapOf("file" to "a.jpg"), true)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog: Dialog = ShadowDialog.getLatestDialog()
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Polls every 50 ms for at most 10 s; if nothing arrives, last() below throws and the test
        // fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (synchronized(server) { server.errorLogs.isEmpty() } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        val log = synchronized(server) { server.errorLogs.last() }
        assertTrue(log.contains("disk full"))
        // The extras map is expected in the log as "key: value", here "file: a.jpg".
        assertTrue(log.contains("file: a.jpg"))
    }
}
