/*
 * Turns a media-viewer ad slot into a plain toast of the given message through AppUtils, keeping
 * no state between calls.
 */
package util

import android.app.Activity

/**
 * Shows a message of the media viewer when its ad slot is due; no ad is shown, so the message
 * appears as a toast.
 */
object ExternalPlayer {
    fun play(activity: Activity, message: String) {
        AppUtils.showToastMessage(activity, message)
    }
}
