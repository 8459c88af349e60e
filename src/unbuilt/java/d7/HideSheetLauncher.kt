/*
 * Hides a bottom sheet when invoked, then hands the caller's callback an action that sets the
 * pending-hide flag.
 */
package d7

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetLauncher(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val callback: (() -> Unit) -> Unit,
    private val visibleState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // hide suspends until the sheet is hidden, so the visible flag clears only afterwards.
            // The pending flag is set only if callback runs the action it receives.
            sheetState.hide()
            setSheetVisible(visibleState, false)
            callback.invoke(object : () -> Unit {
                override fun invoke() {
                    setPendingHide(pendingState, true)
                }
            })
        }
    }
}
