/*
 * Two composables for the fingerprint lock's top bar: the title text, and a back arrow that
 * mirrors in right-to-left layouts and is drawn as a decorative icon.
 */
package app.lock

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvaro.terence.sneaker.R

// Top bar title of the fingerprint lock manage screen
@Composable
fun titleContent() {
    Text(text = stringResource(R.string.user_menu_fingerprint))
}

@Composable
fun backIconComposable() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null
    )
}
