/*
 * Declares the app's navigation destinations as a closed set of singleton objects, each pairing a
 * route string with a title string resource and a Material icon. Most routes are fixed. The
 * break-in viewer route carries one argument, built by buildRoute and declared in navArguments so
 * the navigation graph can read it back as a string.
 */
package app.screen

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAlert
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.CellTower
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.ScreenRotation
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.zenvaro.terence.sneaker.R
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

sealed class Screen(
    val route: String,
    @StringRes open val titleRes: Int,
    open val icon: ImageVector,
) {
    data object WatchTower : Screen("watch_tower", R.string.nav_discover, Icons.Filled.CellTower)
    data object Albums : Screen("albums", R.string.nav_albums, Icons.Filled.PhotoLibrary)
    data object Functions : Screen("function", R.string.common_function, Icons.Filled.Apps)
    data object BreakInAttemptViewer :
        Screen("break_in_attempt_viewer/{imagePath}", R.string.break_in_attempts_title, Icons.Filled.History) {

        /**
         * URL-encodes the path so that slashes and other reserved characters stay inside the
         * single {imagePath} segment; for example, /a/b.jpg becomes %2Fa%2Fb.jpg, and spaces
         * become +.
         */
        fun buildRoute(path: String): String {
            val encoded = URLEncoder.encode(path, StandardCharsets.UTF_8.toString())
            return "break_in_attempt_viewer/$encoded"
        }

        /**
         * Declares imagePath, the same name as the route placeholder, as a string argument.
         */
        val navArguments = listOf(
            navArgument("imagePath") { type = NavType.StringType },
        )
    }
    data object RecycleBin : Screen("recycle_bin", R.string.recently_deleted_title, Icons.Filled.History)
    data object SettingsDetail : Screen("settings_detail", R.string.settings, Icons.Filled.Settings)
    data object BreakInAlertSettings : Screen("break_in_alert_settings", R.string.break_in_alert_title, Icons.Filled.AddAlert)
    data object FaceDownLockSettings : Screen("face_down_settings", R.string.face_down_lock_title, Icons.Filled.ScreenRotation)
}
