package com.callalin.appctrl

import android.app.Activity
import android.content.Context

/**
 * Watches how the user uses the app while it runs. One per process.
 */
class AppMonitor private constructor() {
    /** When the user last touched a screen, in elapsed milliseconds since boot. */
    var lastInteractionTime = 0L
        private set

    fun onUserInteraction(activity: Activity) {
        lastInteractionTime = android.os.SystemClock.elapsedRealtime()
    }

    companion object {
        @Volatile
        private var instance: AppMonitor? = null

        @JvmStatic
        fun getInstance(context: Context): AppMonitor? =
            instance ?: synchronized(this) { instance ?: AppMonitor().also { instance = it } }
    }
}
