/*
 * Hides the sheet when invoked, then gives callback an action that unlocks the selected directory
 * with its stored password through the view model.
 */
package d7

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.callalin.presentation.viewmodels.DirectoryDetailViewModel
import com.callalin.provider.domain.DirectoryInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PasswordSheetLauncher(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val callback: (() -> Unit) -> Unit,
    private val visibleState: MutableState<Boolean>,
    private val context: Context,
    private val directoryState: MutableState<DirectoryInfo?>,
    private val viewModel: DirectoryDetailViewModel
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            sheetState.hide()
            setSheetVisible(visibleState, false)
            // This action runs only if callback invokes it.
            callback.invoke(object : () -> Unit {
                override fun invoke() {
                    // The unlock call needs a ComponentActivity; with any other context, the
                    // action does nothing.
                    val activity = context as? ComponentActivity
                    if (activity != null) {
                        val directory = directoryState.selectedDirectory
                        // Both the directory and its dirPassword must be non-null; if either is
                        // null, unlockDirectory is not called.
                        if (directory != null) {
                            val password = directory.dirPassword
                            if (password != null) {
                                viewModel.unlockDirectory(directory, password, activity)
                            }
                        }
                    }
                }
            })
        }
    }
}
