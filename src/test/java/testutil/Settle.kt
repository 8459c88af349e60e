/*
 * Polls the main looper until a condition holds or a wall-clock deadline passes; the default of 10
 * s gives a deadline of now plus 10000 ms.
 */
package testutil

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [until] holds or [seconds] pass: the app's background work posts its results there. */
fun settle(seconds: Long = 10, until: () -> Boolean) {
    val deadline = System.currentTimeMillis() + seconds * 1000
    while (!until() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep gives background threads time to post their results.
        Thread.sleep(20)
    }
    // A final idle runs anything posted after the last check. A timeout does not throw, so callers
    // assert afterwards.
    shadowOf(Looper.getMainLooper()).idle()
}
