/*
 * A thin wrapper that sends a verbose message through android.util.Log.
 */
package logging

import android.util.Log

fun logV(tag: String, message: String) {
    Log.v(tag, message)
}
