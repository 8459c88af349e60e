/*
 * Switches the status bar icon colour of a window through the compat insets controller.
 */
package app.util

import android.view.Window
import androidx.core.view.WindowCompat

object StatusBarHelper {
    /**
     * Dark status bar icons on a light background when light is true.
     */
    @JvmStatic
    fun setLightStatusBar(window: Window, light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
