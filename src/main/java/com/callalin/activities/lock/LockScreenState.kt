/*
 * A plain enum of three lock screen stages, with no fields or behavior of its own.
 */
package com.callalin.activities.lock

enum class LockScreenState {
    UNLOCK,
    SETUP,
    SETUP_SUCCESS
}
