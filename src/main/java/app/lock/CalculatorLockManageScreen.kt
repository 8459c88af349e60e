/*
 * Settings screen for the calculator lock; it switches between a settings view and
 * CalculatorLockSetupScreen through local state. isCalculatorEnabled is read from AppLockManager
 * once and afterwards changes only through this screen's own callbacks. showSetup swaps the whole
 * screen for setup, and showDisableConfirmDialog lays the turn-off dialog over the settings view.
 * Changing the passcode goes through the same setup path as turning the lock on, so both end in
 * onReset.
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

/**
 * Screen for turning the calculator lock on or off and changing its passcode. onReset runs once a
 * passcode is saved, onConfirm once the turn-off dialog is confirmed and the passcodes are
 * cleared, onDismiss when that dialog is dismissed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CalculatorLockManageScreen(
    onBack: () -> Unit,
    onConfirm: () -> Unit,
    onReset: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // remember has no key, so the value is read only when the screen first enters composition; a
    // change made on another screen shows only after this one is recreated.
    var isCalculatorEnabled by remember { mutableStateOf(AppLockManager.isCalculatorLockEnabled()) }
    // Both the switch and the change-passcode row set this, so the two share one setup flow.
    var showSetup by remember { mutableStateOf(false) }
    var showDisableConfirmDialog by remember { mutableStateOf(false) }

    // While true, the setup screen takes the place of the whole Scaffold.
    if (showSetup) {
        // CalculatorLockViewModel stores the passcode before success is reported.
        CalculatorLockSetupScreen(
            isDecoy = false,
            onShowSuccess = {
                isCalculatorEnabled = true
                showSetup = false
                onReset()
            },
            onBackClick = { showSetup = false }
        )
    } else {
        // Leaving setup with back sets showSetup to false without touching isCalculatorEnabled, so
        // this view comes back with the switch as it was.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = stringResource(R.string.calculator_lock_title)) },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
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
            Column(
                modifier = modifier.padding(paddingValues).fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                infoCard(description = stringResource(R.string.calculator_lock_info_description))
                Spacer(modifier = Modifier.height(24.dp))

                // Example: with the lock off, tapping the switch opens setup while checked stays
                // false; the switch turns on only after onShowSuccess sets isCalculatorEnabled.
                SettingsCard {
                    // Turning on opens setup; turning off asks first. The switch follows only
                    // isCalculatorEnabled.
                    switchSettingItem(
                        title = stringResource(R.string.calculator_lock_title),
                        description = if (isCalculatorEnabled) stringResource(R.string.calculator_lock_enabled_desc) else stringResource(R.string.calculator_lock_disabled_desc),
                        checked = isCalculatorEnabled,
                        onCheckedChange = { enabled ->
                            if (enabled) showSetup = true else showDisableConfirmDialog = true
                        }
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))
                SectionHeaderComponent(title = stringResource(R.string.security))
                SettingsCard {
                    // The enabled flag follows isCalculatorEnabled; when tapped, this row opens
                    // the same setup with isDecoy false, exactly like turning the lock on.
                    clickableSettingItem(
                        title = stringResource(R.string.change_calculator_passcode),
                        onClick = { showSetup = true },
                        enabled = isCalculatorEnabled
                    )
                }
            }
        }
    }

    // The dialog is composed after the if/else, so it sits over the settings view; dismissing it
    // leaves isCalculatorEnabled true and the switch on.
    if (showDisableConfirmDialog) {
        // The main and decoy passcodes are cleared before onConfirm runs.
        ConfirmDialogComponent(
            title = stringResource(R.string.disable_calculator_lock_title),
            text = stringResource(R.string.disable_lock_warning_message),
            onConfirm = {
                AppLockManager.clearAllCalculatorLocks()
                isCalculatorEnabled = false
                showDisableConfirmDialog = false
                onConfirm()
            },
            onDismiss = {
                showDisableConfirmDialog = false
                onDismiss()
            },
            confirmButtonText = stringResource(R.string.turn_off),
            dismissButtonText = stringResource(R.string.cancel)
        )
    }
}
