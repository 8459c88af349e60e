/*
 * Shows the face-down lock settings: a switch that turns the lock on or off and, only while it is
 * on, a single-choice list of the apps the view model offers. State flows one way: the screen
 * reads settingsState, and every change goes back through toggleFaceDownLock or selectApp. The
 * switch and the radio marks therefore move only when the view model emits a new state.
 */
package app.breakin.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.screen.Screen
import com.callalin.presentation.viewmodels.FaceDownLockSettingsViewModel
import com.zenvaro.terence.sneaker.R
import components.settings.SectionHeaderComponent
import components.settings.SettingsCard
import components.settings.switchSettingItem
import org.koin.androidx.compose.koinViewModel
import theme.ThemeContent

// 面朝下锁定设置界面：开关打开后，可选择手机翻面时打开的应用。
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FaceDownLockSettingsScreen(
    model: FaceDownLockSettingsViewModel = koinViewModel(),
    onNavigateBack: () -> Unit
) {
    // collectAsState recomposes the screen on every new state, so the switch and the app list
    // always show the view model's latest value.
    val uiState by model.settingsState.collectAsState()
    // Read here because toggleFaceDownLock needs a Context, and LocalContext can only be read
    // while composing, not inside the click callback.
    val context = LocalContext.current
    // The app names, in the order of FaceDownApp.
    val appNames = stringArrayResource(R.array.face_down_apps)

    ThemeContent {
        // System back takes the same path as the toolbar arrow.
        BackHandler { onNavigateBack() }
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(Screen.FaceDownLockSettings.titleRes)) },
                    navigationIcon = { IconButton(onClick = onNavigateBack, content = ButtonIcons.backIcon()) },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.background,
                        navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
                        titleContentColor = MaterialTheme.colorScheme.onBackground
                    )
                )
            },
            containerColor = MaterialTheme.colorScheme.background
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = 16.dp)
            ) {
                // The spacer shared with the decoy mode screen, giving 16 dp above the first card.
                item(content = ButtonIcons.headerItem())
                item {
                    SettingsCard {
                        switchSettingItem(
                            title = stringResource(R.string.face_down_lock_title),
                            description = stringResource(R.string.enable_face_down_lock_desc),
                            checked = uiState.isEnabled,
                            onCheckedChange = { enabled -> model.toggleFaceDownLock(context, enabled) }
                        )
                    }
                }
                // While the lock is on, the app that opens when the phone turns face down.
                if (uiState.isEnabled) {
                    // A single item holds both the section header and the whole card, so all the
                    // options are laid out together rather than lazily one by one.
                    item {
                        SectionHeaderComponent(stringResource(R.string.face_down_open_app))
                        SettingsCard {
                            // Each row compares app with selectedApp by equality. Exactly one row
                            // is marked when selectedApp is one of availableApps, and none is
                            // marked when it is null or absent.
                            uiState.availableApps.forEach { app ->
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .selectable(selected = app == uiState.selectedApp) { model.selectApp(app) }
                                        .padding(horizontal = 16.dp, vertical = 12.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // onClick is null, so the radio is not a separate touch
                                    // target; the row's selectable modifier takes the tap and
                                    // carries the selected state.
                                    RadioButton(selected = app == uiState.selectedApp, onClick = null)
                                    Spacer(Modifier.width(16.dp))
                                    // app.ordinal indexes the string array, so the array needs an
                                    // entry for every enum constant. For example, the constant
                                    // with ordinal 2 shows the third name, and a shorter array
                                    // would throw once that app is listed.
                                    Text(appNames[app.ordinal], style = MaterialTheme.typography.bodyLarge)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
