/*
 * Returns the owner's default ViewModel creation extras when it offers a default factory, and
 * empty extras otherwise, for a Composable that builds a ViewModel.
 */
package viewmodel

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

@Composable
fun defaultExtras(
        viewModelStoreOwner: ViewModelStoreOwner
): CreationExtras {
    return if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
}
