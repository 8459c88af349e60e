/*
 * One method; callers must handle null when no activity is in front.
 */
package com.callalin.interfaces

import android.app.Activity

/**
 * Gives the activity in front, for helpers that outlive a screen (PayHelper starts the payment
 * apps from it).
 */
interface ActivityProvider {
    fun currentActivity(): Activity?
}
