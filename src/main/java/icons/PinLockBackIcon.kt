/*
 * Draws only the arrow. The auto-mirrored vector points the other way in right-to-left layouts,
 * and the description lets screen readers announce it as back.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvaro.terence.sneaker.R

/**
 * Back arrow of the PIN setup bar; the IconButton around it handles the click.
 */
@Composable
fun PinLockBackIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back_content_description),
        tint = MaterialTheme.colorScheme.onBackground
    )
}
