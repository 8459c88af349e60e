/*
 * Holds composable lambdas for a top app bar: icons, labels and a gradient backdrop. Each is a
 * single value in an object, so every caller gets the same instance. Colors come from ThemeColors
 * or the current MaterialTheme and are read when the lambda composes, not when the object is
 * built.
 */
package album.dialogs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Sort
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import com.zenvaro.terence.sneaker.R

object TopAppBarSingletons {

    // Top bar lambdas
    val backIconLambda: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = ThemeColors.iconColor)
    }
    /**
     * Like the back icon, its contentDescription is fixed English text, not a string resource, and
     * is what accessibility services announce.
     */
    val menuIconLambda: @Composable () -> Unit = {
        Icon(Icons.Default.MoreVert, "Menu", tint = ThemeColors.iconColor)
    }


    val editTextLambda: (@Composable () -> Unit) = {
        Text(
            stringResource(R.string.edit),
            color = MaterialTheme.colorScheme.onSurface
        )
    }
    /**
     * A null contentDescription marks the icon as decorative, leaving the paired editTextLambda
     * label to name the action.
     */
    val editIconLambda: (@Composable () -> Unit) = {
        Icon(
            Icons.Default.Edit,
            tint = MaterialTheme.colorScheme.primary,
            contentDescription = null
        )
    }

    val sortTextLambda: (@Composable () -> Unit) = {
        Text(
            stringResource(R.string.sort),
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    val sortIconLambda: (@Composable () -> Unit) = {
        Icon(
            Icons.AutoMirrored.Outlined.Sort,
            tint = MaterialTheme.colorScheme.primary,
            contentDescription = null
        )
    }

    /**
     * The AnimatedVisibilityScope receiver limits this to AnimatedVisibility content. The vertical
     * gradient runs from the strong scrim color at the top to transparent at the bottom, across
     * the full width.
     */
    val animatedBoxLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(ThemeColors.strongScrimColor, ThemeColors.transparentColor)
                    )
                )
        )
    }



}
