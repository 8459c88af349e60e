/*
 * Answers two start-up questions from the shared preferences, with absent keys read as a fresh
 * install.
 */
package app.util

/**
 * Start-up defaults read from the default preferences.
 */
object SettingsDefaults {
    // Set to true by the onboarding flow when it finishes.
    private const val KEY_ONBOARDING_COMPLETED = "onboarding_completed"

    // The launch counter that LockHintManager also reads.
    private const val KEY_LAUNCH_TIMES = "launch_times"

    /** True until the onboarding flow has been completed once. */
    fun needsOnboarding(): Boolean {
        // A key that was never written reads false, so onboarding is needed.
        return !SharedPrefs.getInstance().getBoolean(KEY_ONBOARDING_COMPLETED, false)
    }

    /** True while the app has been launched at most once. */
    fun isFirstLaunch(): Boolean {
        // Counts of 0 and 1 give true, and a count of 2 gives false.
        return SharedPrefs.getInstance().getInt(KEY_LAUNCH_TIMES, 0) <= 1
    }
}
