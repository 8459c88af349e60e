/*
 * Renders the decoy-mode settings page from the view model's state stream. While the state reports
 * loading, the whole body is a centred spinner. Otherwise a stateless content list is drawn from
 * the same state. User actions go back up through callbacks: the toggle either reaches the view
 * model directly or leaves the screen through navigation and access requests. Only the primary
 * lock type decides which rows appear and which password setup is opened.
 */
package app.breakin.settings

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import com.zenvaro.terence.sneaker.R
import com.callalin.presentation.viewmodels.DecoyModeSettingsViewModel
import app.settings.DecoyModeSettingsUiState
import app.settings.LockType
import app.util.DeviceState
import components.settings.SectionHeaderComponent
import components.settings.SettingsCard
import components.settings.clickableSettingItem
import components.settings.switchSettingItem
import theme.ThemeContent

// 伪装模式设置界面：打开开关时若条件满足，则按当前主锁类型跳转到伪装密码设置；否则先在 Activity 上发起请求。
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DecoyModeSettingsScreen(
    model: DecoyModeSettingsViewModel = koinViewModel(),
    onNavigateBack: () -> Unit,
    onNavigateToSetDecoyPassword: (LockType) -> Unit
) {
    // Collecting the flow as state makes every new emission recompose the screen, so the loading
    // branch and the content below always reflect the latest state.
    val uiState by model.uiState.collectAsState()
    // The context is read once per composition and is used both for the access check and for the
    // Activity cast in the toggle handler.
    val context = LocalContext.current

    ThemeContent {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = ButtonIcons.topBarTitle(),
                    navigationIcon = {
                        IconButton(onClick = onNavigateBack, content = ButtonIcons.backIcon())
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
            if (uiState.isLoading) {
                // While loading, this box replaces the list entirely, so no toggle or password row
                // can be tapped until the state reports that loading has finished.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            } else {
                DecoyModeSettingsContent(
                    paddingValues = paddingValues,
                    uiState = uiState,
                    onDecoyToggle = { enabled ->
                        if (enabled) {
                            // Turning the switch on does not write anything to the model here. The
                            // switch's checked value comes from isDecoyPasswordSet, so it stays
                            // off until that state changes after the password flow.
                            if (DeviceState.isAccessGranted(context)) {
                                // The lock type is read from the uiState of the current
                                // composition, so the destination matches whatever lock was last
                                // emitted.
                                onNavigateToSetDecoyPassword(uiState.primaryLockType)
                            } else {
                                (context as? Activity)?.let {
                                    // If the context is not an Activity, the safe cast gives null
                                    // and the tap has no effect at all.
                                    DeviceState.requestAccess(it, false)
                                }
                            }
                        } else {
                            // Switching off skips the access check and goes straight to the view
                            // model, which is the only path in this file that changes model state.
                            model.setDecoyModeEnabled(false)
                        }
                    },
                    onSetPassword = {
                        onNavigateToSetDecoyPassword(uiState.primaryLockType)
                    }
                )
            }
        }
    }
}

/**
 * Holds no state of its own. Everything it shows comes from uiState, and every action is passed
 * back to the caller through the two lambdas.
 */
@Composable
private fun DecoyModeSettingsContent(
    paddingValues: PaddingValues,
    uiState: DecoyModeSettingsUiState,
    onDecoyToggle: (Boolean) -> Unit,
    onSetPassword: () -> Unit
) {
    // Applies the Scaffold's insets first and then the 16dp side margin, so rows clear the top bar
    // and keep a horizontal gap.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 16.dp)
    ) {
        item(content = ButtonIcons.headerItem())
        item(content = ButtonIcons.introItem())

        // The switch is offered only when some primary lock exists. For example, with
        // LockType.NONE the user sees the alternative item and has no toggle.
        if (uiState.primaryLockType != LockType.NONE) {
            item {
                SettingsCard {
                    switchSettingItem(
                        title = stringResource(R.string.enable_decoy_mode),
                        description = stringResource(R.string.enable_decoy_mode_desc),
                        checked = uiState.isDecoyPasswordSet,
                        onCheckedChange = onDecoyToggle
                    )
                }
            }
        } else {
            item(content = ButtonIcons.noLockItem())
        }

        // This check does not depend on the lock-type check above. If a decoy password is set
        // while the lock type is NONE, the header and an empty card still appear.
        if (uiState.isDecoyPasswordSet) {
            item {
                SectionHeaderComponent(stringResource(R.string.password_settings))
                SettingsCard {
                    // The three handled lock types share the same status text, colour and click
                    // handler, and differ only in the title. NONE and any other type leave the
                    // card empty.
                    when (uiState.primaryLockType) {
                        LockType.PIN -> {
                            clickableSettingItem(
                                title = stringResource(R.string.set_decoy_pin),
                                value = stringResource(R.string.decoy_password_status_set),
                                color = MaterialTheme.colorScheme.primary,
                                onClick = onSetPassword
                            )
                        }
                        LockType.PATTERN -> {
                            clickableSettingItem(
                                title = stringResource(R.string.set_decoy_pattern),
                                value = stringResource(R.string.decoy_password_status_set),
                                color = MaterialTheme.colorScheme.primary,
                                onClick = onSetPassword
                            )
                        }
                        LockType.CALCULATOR -> {
                            clickableSettingItem(
                                title = stringResource(R.string.set_decoy_calculator_password),
                                value = stringResource(R.string.decoy_password_status_set),
                                color = MaterialTheme.colorScheme.primary,
                                onClick = onSetPassword
                            )
                        }
                        LockType.NONE -> { }
                        else -> { }
                    }
                }
            }
        }
    }
}
