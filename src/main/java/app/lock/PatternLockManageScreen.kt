/*
 * Lets the user turn a pattern lock on or off and change it, with every change going through
 * SetPatternActivity. Each action builds an intent carrying a "type" and sometimes a "message",
 * then launches it through one shared result launcher. The launcher's callback reads the returned
 * "type", calls setLockEnabled(true) or resetLock() on the view model and shows a toast. The view
 * model's stateFlow decides what is drawn: a spinner while isLoading, otherwise an info card, the
 * on/off switch and a change-pattern item. Turning the lock off first passes through a
 * confirmation dialog before the activity is launched.
 */
package app.lock

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import androidx.compose.runtime.collectAsState
import com.zenvaro.terence.sneaker.R
import com.callalin.activities.lock.SetPatternActivity
import com.callalin.presentation.viewmodels.PatternLockManageViewModel
import components.settings.ConfirmDialogComponent
import components.settings.SectionHeaderComponent
import components.settings.clickableSettingItem
import components.settings.infoCard
import components.settings.SettingsCard
import components.settings.switchSettingItem

/**
 * The view model defaults to one resolved by Koin, and onBackClick is called only by the top bar's
 * back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PatternLockManageScreen(
    model: PatternLockManageViewModel = koinViewModel(),
    onBackClick: () -> Unit
) {
    // Collected as State and read through .value everywhere below, so each new emission recomposes
    // the screen.
    val uiState = model.stateFlow.collectAsState()

    val context = LocalContext.current
    var showDisablePatternLockDialog by remember { mutableStateOf(false) }
    var showConfirmDisableDialog by remember { mutableStateOf(false) }

    // "type" returned by SetPatternActivity: 0 = set, 1 = turned off, 2 = changed
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A null data intent gives null and a missing extra gives -1, and neither matches a
            // branch below, so such a result changes nothing but still clears the dialog flags.
            val type = result.data?.getIntExtra("type", -1)
            // Setting a new pattern and changing an existing one are handled alike: both mark the
            // lock enabled and show the same pattern_set toast.
            if (type == 0 || type == 2) {
                model.setLockEnabled(true)
                Toast.makeText(context, R.string.pattern_set, Toast.LENGTH_SHORT).show()
            } else if (type == 1) {
                model.resetLock()
                Toast.makeText(
                    context,
                    R.string.pattern_turn_off_success,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Runs for every result, including a cancelled one, so backing out of the activity clears
        // both flags and leaves the model untouched.
        showDisablePatternLockDialog = false
        showConfirmDisableDialog = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = IconProvider.title(),
                navigationIcon = {
                    IconButton(onClick = onBackClick, content = IconProvider.back())
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
                    titleContentColor = MaterialTheme.colorScheme.onBackground
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { paddingValues ->
        if (uiState.value.isLoading) {
            // While loading, only the spinner is drawn, so the switch and the change item cannot
            // be used before the saved state is known.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else {
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                infoCard(description = stringResource(R.string.pattern_lock_info_description))

                Spacer(modifier = Modifier.height(24.dp))

                SettingsCard {
                    // Title, subtitle and checked state all follow isPatternEnabled; for example,
                    // with the lock on, the switch shows pattern_turn_off and is checked.
                    val switchTitle = if (uiState.value.isPatternEnabled) {
                        stringResource(R.string.pattern_turn_off)
                    } else {
                        stringResource(R.string.pattern_turn_on)
                    }
                    val switchSubtitle = if (uiState.value.isPatternEnabled) {
                        stringResource(R.string.pattern_lock_enabled_desc)
                    } else {
                        stringResource(R.string.pattern_lock_disabled_desc)
                    }

                    // The switch does not flip by itself: checked comes from the model, so a
                    // toggle only starts a flow, and the switch moves only when isPatternEnabled
                    // changes.
                    switchSettingItem(
                        title = switchTitle,
                        description = switchSubtitle,
                        checked = uiState.value.isPatternEnabled,
                        onCheckedChange = { turnOn ->
                            if (turnOn) {
                                // Turning on launches the activity with type 0 and no message
                                // extra.
                                val intent = Intent(context, SetPatternActivity::class.java)
                                intent.putExtra("type", 0)
                                launcher.launch(intent)
                            } else {
                                // Turning off launches nothing yet; it only opens the confirmation
                                // dialog below.
                                showDisablePatternLockDialog = true
                            }
                        }
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))

                SectionHeaderComponent(title = stringResource(R.string.security))

                SettingsCard {
                    // Sends type 2 with the old-pattern prompt as the message, and is disabled
                    // while no pattern is enabled, so a change cannot start without an existing
                    // pattern.
                    clickableSettingItem(
                        title = stringResource(R.string.change_pattern),
                        onClick = {
                            val intent = Intent(context, SetPatternActivity::class.java)
                            intent.putExtra("type", 2)
                            intent.putExtra(
                                "message",
                                context.getString(R.string.passcode_enter_old_passcode)
                            )
                            launcher.launch(intent)
                        },
                        enabled = uiState.value.isPatternEnabled
                    )
                }
            }
        }
    }

    // Drawn after the Scaffold, so the dialog sits over the screen content.
    if (showDisablePatternLockDialog) {
        // Confirming hides this dialog and launches the activity with type 1 and a confirmation
        // message, and only a RESULT_OK reply with type 1 then calls resetLock(). Dismissing just
        // hides the dialog and leaves the model unchanged.
        ConfirmDialogComponent(
            title = stringResource(R.string.disable_pattern_lock_title),
            text = stringResource(R.string.disable_lock_warning_message),
            onConfirm = {
                showDisablePatternLockDialog = false
                showConfirmDisableDialog = true

                val intent = Intent(context, SetPatternActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra(
                    "message",
                    context.getString(R.string.confirm_disable_pattern_lock_message)
                )
                launcher.launch(intent)
            },
            onDismiss = { showDisablePatternLockDialog = false },
            confirmButtonText = stringResource(R.string.turn_off),
            dismissButtonText = stringResource(R.string.cancel)
        )
    }
}
