/*
 * Each function returns a new composable lambda for one slot of the watch tower screen. The text
 * is looked up with stringResource when the lambda is composed, so it follows the current locale.
 * The actions slot is an empty RowScope lambda, so the top bar shows no actions.
 */
package watchtower

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvaro.terence.sneaker.R

/**
 * Fixed parts of the watch tower screen: the top bar's title and actions, and the badge dialog's
 * title and close button.
 */
object FileManager {

    object ButtonIconSlot {

        fun topAppBarTitle(): @Composable () -> Unit = {
            Text(stringResource(R.string.watchtower_title))
        }

        fun topAppBarActions(): @Composable RowScope.() -> Unit = {}

        fun badgeDialogTitle(): @Composable () -> Unit = {
            Text(stringResource(R.string.watchtower_badges_title))
        }

        fun badgeDialogButtonContent(): @Composable RowScope.() -> Unit = {
            Text(stringResource(R.string.watchtower_badges_close))
        }
    }
}
