/*
 * Shows the PIN lock settings screen, where the user can turn the lock on or off and change the
 * PIN. Three local state flags choose what is drawn. The setup flow replaces the whole screen, the
 * settings scaffold shows otherwise, and a confirmation dialog draws on top when turning the lock
 * off. Enabling and changing the PIN both open the same setup flow, and the screen counts as
 * enabled only once setup reports success.
 */
package app.lock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import com.zenvaro.terence.sneaker.R
import com.callalin.lock.app.AppLockManager
import components.settings.ConfirmDialogComponent
import components.settings.SectionHeaderComponent
import components.settings.SettingsCard
import components.settings.clickableSettingItem
import components.settings.infoCard
import components.settings.switchSettingItem
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PinLockManageScreen(
    onBackClick: () -> Unit,
    onLockDisabled: () -> Unit,
    onLockEnabled: () -> Unit,
    onPinChanged: () -> Unit,
    modifier: Modifier = Modifier
) {
    val appLockManager = koinInject<AppLockManager>()
    // The manager is read once, and remember keeps that value for as long as this composable stays
    // in composition, so a change made elsewhere shows here only after the screen is recreated.
    var isPinEnabled by remember { mutableStateOf(appLockManager.isPinEnabled()) }
    var showSetupPinDialog by remember { mutableStateOf(false) }
    var showDisableConfirmDialog by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // The setup flow takes the place of the scaffold instead of drawing over it. Going back from
    // setup only hides it and leaves isPinEnabled untouched, so an abandoned setup keeps the
    // switch off.
    if (showSetupPinDialog) {
        PinLockSetupScreen(
            isDecoy = false,
            onShowSuccess = {
                isPinEnabled = true
                onLockEnabled()
                showSetupPinDialog = false
            },
            onBackClick = {
                showSetupPinDialog = false
            }
        )
    } else {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = stringResource(R.string.pin_lock_title)) },
                    navigationIcon = {
                        IconButton(onClick = onBackClick) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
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
            PinLockManageMainContent(
                modifier = modifier.padding(paddingValues),
                isPinEnabled = isPinEnabled,
                onSetupPinClick = { showSetupPinDialog = true },
                onTogglePinLock = { enabled ->
                    if (enabled) {
                        // Turning the switch on does not enable anything by itself. The switch
                        // stays unchecked, because checked follows isPinEnabled, until setup
                        // succeeds.
                        showSetupPinDialog = true
                    } else {
                        // Turning the switch off only asks for confirmation. If the user cancels,
                        // isPinEnabled stays true and the switch springs back on.
                        showDisableConfirmDialog = true
                    }
                }
            )
        }
    }

    // The dialog sits outside the if/else, so it draws over whichever view is current. Only the
    // switch in the main content can open it.
    if (showDisableConfirmDialog) {
        // On confirm, every PIN lock is cleared through the manager before the local flag drops
        // and the caller is told. When onLockDisabled runs, the lock is already gone.
        ConfirmDialogComponent(
            title = stringResource(R.string.disable_pin_lock_title),
            text = stringResource(R.string.disable_lock_warning_message),
            onConfirm = {
                appLockManager.clearAllPinLocks()
                isPinEnabled = false
                showDisableConfirmDialog = false
                onLockDisabled()
            },
            onDismiss = {
                showDisableConfirmDialog = false
            },
            confirmButtonText = stringResource(R.string.turn_off),
            dismissButtonText = stringResource(R.string.cancel)
        )
    }
}

/**
 * Holds no state of its own. It draws everything from isPinEnabled and reports user actions
 * through the two callbacks, which the parent turns into dialog flags.
 */
@Composable
private fun PinLockManageMainContent(
    modifier: Modifier = Modifier,
    isPinEnabled: Boolean,
    onSetupPinClick: () -> Unit,
    onTogglePinLock: (Boolean) -> Unit
) {
    Column(
        modifier = modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        infoCard(description = stringResource(R.string.pin_lock_info_description))
        Spacer(modifier = Modifier.height(24.dp))

        SettingsCard {
            // The description text follows the flag: enabled shows one string, disabled shows the
            // other.
            switchSettingItem(
                title = stringResource(R.string.pin_lock_title),
                description = if (isPinEnabled) stringResource(R.string.pin_lock_enabled_desc) else stringResource(R.string.pin_lock_disabled_desc),
                checked = isPinEnabled,
                onCheckedChange = { onTogglePinLock(it) }
            )
        }

        Spacer(modifier = Modifier.height(24.dp))
        SectionHeaderComponent(title = stringResource(R.string.security))
        SettingsCard {
            // Change PIN is greyed out while no PIN is set. When enabled, it opens the same setup
            // flow used for turning the lock on.
            clickableSettingItem(
                title = stringResource(R.string.change_pin),
                onClick = onSetupPinClick,
                enabled = isPinEnabled
            )
        }
    }
}
