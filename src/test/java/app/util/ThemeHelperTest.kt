/*
 * Checks which splash theme is applied for a stored theme mode, by starting SplashActivity2 afresh
 * and reading its themeResId. Mode 2 must give the dark theme and mode 1 the light one. An old
 * stored value of 4 must be read as dark and written back as 2.
 */
package app.util

import androidx.appcompat.app.AppCompatDelegate
import com.callalin.activities.sneaker.SplashActivity2
import com.zenvaro.terence.sneaker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeHelperTest {

    @After
    fun tearDown() {
        // The default night mode is static in AppCompatDelegate, so it is set back to follow the
        // system for the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        stopKoin()
    }

    /**
     * Every call builds a new activity, so each check sees the theme chosen from the currently
     * stored mode.
     */
    private fun themeAfterRestart(): Int =
        Robolectric.buildActivity(SplashActivity2::class.java).setup().get().themeResId

    @Test
    fun aChosenDarkThemeIsAppliedAfterTheRestart() {
        ThemeHelper.setThemeMode(2)
        assertEquals(R.style.Theme_App_MinimalSplash_Dark, themeAfterRestart())
        ThemeHelper.setThemeMode(1)
        assertEquals(R.style.Theme_App_MinimalSplash_Light, themeAfterRestart())
    }

    @Test
    fun theOldDarkValueIsReadAsDarkAndStoredInItsNewForm() {
        SharedPrefs.getInstance().putInt2("current_theme", 4)
        assertEquals(R.style.Theme_App_MinimalSplash_Dark, themeAfterRestart())
        assertEquals(2, SharedPrefs.getInstance().getInt("current_theme", -1))
    }
}
