/*
 * Hands out the pattern lock screen's top bar title and back arrow as composable lambdas, so
 * callers can pass them straight into slot parameters.
 */
package app.lock

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvaro.terence.sneaker.R

// Top bar slots of the pattern lock manage screen
object IconProvider {
    /**
     * A new lambda is created on every call.
     */
    fun title(): @Composable () -> Unit = {
        Text(text = stringResource(R.string.pattern_prefer_title))
    }

    // Back arrow; it flips in right-to-left layouts
    fun back(): @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
    }
}
