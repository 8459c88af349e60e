/*
 * Listens to the view model's event stream and turns each event into Compose state changes, a
 * toast, or the start of another directory screen. collectEvents must run in a coroutine and
 * suspends while the stream is collected. Results go through the set* helpers into the
 * MutableState values passed in, so the screen can show success text, a permission prompt, an
 * error with or without retry, or a warning.
 */
package d7

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import com.zenvaro.terence.sneaker.R
import com.callalin.activities.dir.compose.DirectoryDetailComposeActivity
import com.callalin.presentation.viewmodels.DirectoryDetailViewModel
import com.callalin.presentation.viewmodels.UiMessage
import com.callalin.provider.domain.DirectoryInfo
import kotlinx.coroutines.flow.collectLatest
import util.ToastHelper

/**
 * Holds no state of its own; every result is written into the MutableState holders the caller
 * passes in and reads.
 */
class EventCollector(
    private val viewModel: DirectoryDetailViewModel,
    private val activity: ComponentActivity?,
    private val context: Context,
    private val info: DirectoryInfo,
    private val successMessage: MutableState<String>,
    private val authMessage: MutableState<String>,
    private val hintMessage: MutableState<String>,
    private val permissionRequired: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val retryEnabled: MutableState<Boolean>,
    private val errorVisible: MutableState<Boolean>,
    private val warningTitle: MutableState<String>,
    private val warningDetails: MutableState<String>,
    private val warningVisible: MutableState<Boolean>
) {
    suspend fun collectEvents() {
        // collectLatest cancels the handler for an earlier event if a newer one arrives before
        // that handler finishes.
        viewModel.events().collectLatest { event ->
            when (event) {
                is UiMessage.OperationSuccess -> {
                    setSuccessMessage(successMessage, event.message)
                    ToastHelper.showToast(activity, event.message)
                }
                is UiMessage.OperationFailed -> {
                    val error = event.error
                    // Failures are sorted by searching the error text, ignoring case, for
                    // localized resource strings. The permission check comes first, so an error
                    // that contains both strings shows the permission prompt, not the error.
                    if (error.contains(
                            context.getString(R.string.error_need_uri_permission), ignoreCase = true
                        )
                    ) {
                        setAuthMessage(authMessage, context.getString(R.string.need_your_auth))
                        setHintMessage(hintMessage, context.getString(R.string.write_sdcard_hint))
                        setPermissionRequired(permissionRequired, true)
                    } else {
                        // A write failure disables retry, while any other failure keeps it
                        // enabled; both cases show the error text.
                        if (error.contains(context.getString(R.string.error_file_cannot_write), ignoreCase = true)) {
                            setErrorMessage(errorMessage, error)
                            setRetryEnabled(retryEnabled, false)
                            setErrorVisible(errorVisible, true)
                        } else {
                            setErrorMessage(errorMessage, error)
                            setRetryEnabled(retryEnabled, true)
                            setErrorVisible(errorVisible, true)
                        }
                    }
                }
                is UiMessage.OperationWarning -> {
                    setWarningTitle(warningTitle, event.message)
                    setWarningDetails(warningDetails, event.details)
                    setWarningVisible(warningVisible, true)
                }
                is UiMessage.NavigateToDirectory -> {
                    val nextIntent = Intent(activity, DirectoryDetailComposeActivity::class.java)
                    // The target screen receives both the whole directory and its dirId as
                    // separate extras.
                    nextIntent.putExtra("dir_info", event.directoryInfo)
                    nextIntent.putExtra("dir_id", event.directoryInfo.dirId)
                    // With a null activity, nothing is started.
                    activity?.startActivity(nextIntent)
                }
                is UiMessage.HideMediaSuccess -> {
                    // Only the first element of objects is passed on, as the single vararg
                    // argument.
                    ToastHelper.showToast(activity, event.message, *arrayOf(event.objects[0]))
                }
            }
        }
    }
}
