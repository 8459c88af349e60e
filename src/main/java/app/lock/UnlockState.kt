/*
 * Holds a single back arrow composable for the lock screens' top bar; its tint is fixed to
 * onBackground, unlike the plain back icons in the other files.
 */
package app.lock

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object UnlockState {
    // Back arrow for the lock screens' top bar; it flips in right-to-left layouts
    @Composable
    fun BackIcons() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onBackground
        )
    }
}
