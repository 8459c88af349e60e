/*
 * Supplies the fixed top bar and list pieces of the decoy mode screen as functions that return
 * composable lambdas; the face-down lock screen reuses its back icon and header spacer too. Each
 * call builds a new lambda, so a caller that passes the result as a slot gets a fresh one on every
 * recomposition.
 */
package app.breakin.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenvaro.terence.sneaker.R
import components.settings.infoCard

/**
 * Fixed parts of the decoy mode screen: the top bar's title and back icon, and the list items that
 * do not depend on the state.
 */
object ButtonIcons {

    fun topBarTitle(): @Composable () -> Unit = {
        Text(stringResource(R.string.enable_decoy_mode))
    }

    // Colors come from the top bar.
    fun backIcon(): @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back_content_description)
        )
    }

    // Space above the first card
    fun headerItem(): @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
    }

    /**
     * The info card carries its own 16 dp spacer, so the next item starts below it without adding
     * top padding.
     */
    fun introItem(): @Composable LazyItemScope.() -> Unit = {
        infoCard(stringResource(R.string.enable_decoy_mode_desc))
        Spacer(Modifier.height(16.dp))
    }

    // Shown instead of the switch while no PIN, pattern or calculator lock is set.
    fun noLockItem(): @Composable LazyItemScope.() -> Unit = {
        infoCard(stringResource(R.string.disable_lock_warning_message))
    }
}
