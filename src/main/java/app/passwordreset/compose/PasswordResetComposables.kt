/*
 * Holds prebuilt composable lambdas for the password reset screen: a list item that draws
 * PasswordResetHeader, plus a title-bar text and a back-arrow icon, both drawn in the theme's
 * onSurface color.
 */
package app.passwordreset.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvaro.terence.sneaker.R

object PasswordResetComposables {

    /**
     * The LazyItemScope receiver means this can only be passed where a lazy list expects item
     * content.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        PasswordResetHeader()
    }

    val titleBarLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.password_reset_title_bar),
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The auto-mirrored arrow flips in right-to-left layouts, and the content description gives
     * screen readers a label.
     */
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back_content_description),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
