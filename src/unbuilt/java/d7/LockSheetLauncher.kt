/*
 * Invoked to close the sheet and start locking the selected directory. After hiding the sheet and
 * setting the pending-lock flag, it either sends the user to the setup page or launches the lock
 * screen through lockLauncher.
 */
package d7

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.callalin.lock.dir.DirectoryLockSetActivity
import com.callalin.provider.domain.DirectoryInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.util.AnalyticsHelper
import app.util.DeviceState

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
class LockSheetLauncher(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val activity: ComponentActivity?,
    private val context: Context,
    private val lockLauncher: ManagedActivityResultLauncher<Intent, *>,
    private val visibleState: MutableState<Boolean>,
    private val pendingLockState: MutableState<Boolean>,
    private val directoryState: MutableState<DirectoryInfo?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            sheetState.hide()
            setSheetVisible(visibleState, false)
            // The pending-lock flag is set before the setup check, so it stays set even when the
            // setup page opens instead.
            setPendingLock(pendingLockState, true)
            // When setup is not complete, an analytics event is recorded and the setup page opens;
            // returning here skips the lock screen launch.
            if (!activity?.let { DeviceState.isSetupComplete(it) }!!) {
                AnalyticsHelper.trackEvent("prepage_from_dir_lock", activity)
                DeviceState.openSetupPage(activity)
                return@launch
            }
            val launchIntent = Intent(context, DirectoryLockSetActivity::class.java)
            launchIntent.putExtra("lock_directory_id", directoryState.value!!.dirId)
            launchIntent.putExtra("lock_directory_name", directoryState.value!!.directoryName)
            // The lock screen receives the directory's id and name, and its result is delivered to
            // the callback that lockLauncher was registered with.
            lockLauncher.launch(launchIntent)
        }
    }
}
