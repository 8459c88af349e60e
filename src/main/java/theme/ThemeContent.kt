/*
 * Wraps content in MaterialTheme with the default Material 3 dark or light scheme, chosen by the
 * system setting. A Surface inside makes the background and content colours follow that scheme.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * The app's Material theme for Compose screens, dark when the system is.
 */
@Composable
fun ThemeContent(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()) {
        Surface(content = content)
    }
}
