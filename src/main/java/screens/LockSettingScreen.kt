/*
 * Collects the view model's uiState and shows a spinner while isLoading is true. Otherwise it
 * shows a fixed list of five rows built by lockSettingRow, each with an enabled flag from uiState
 * and its own callback. The screen never writes to the view model; every change happens in the
 * caller after a tap. The decoy-mode row is set apart by a divider.
 */
package screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.callalin.presentation.viewmodels.LockSettingViewModel
import com.zenvaro.terence.sneaker.R

/**
 * The lock settings hub: one row per lock method and one for decoy mode. A check mark shows the
 * methods that are on; each row only reports the tap.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun lockSettingScreen(
    viewModel: LockSettingViewModel,
    onBack: () -> Unit,
    onChangePattern: () -> Unit,
    onChangePin: () -> Unit,
    onChangeCalculator: () -> Unit,
    onChangeBiometric: () -> Unit,
    onDecoyMode: () -> Unit,
) {
    // collectAsState is not lifecycle-aware; it keeps collecting for as long as the screen is in
    // composition.
    val uiState by viewModel.uiState.collectAsState()

    // The Scaffold's paddingValues are applied in both branches, so the spinner and the list start
    // below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.setting_lock)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The back icon reads the back_content_description text for screen
                        // readers.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back_content_description)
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
        if (uiState.isLoading) {
            // The state is loaded on the first onResume.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else {
            // The five rows always appear in this order, whatever methods are enabled.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                item {
                    lockSettingRow(stringResource(R.string.pattern_prefer_title), uiState.isPatternEnabled, onChangePattern)
                }
                item {
                    lockSettingRow(stringResource(R.string.pin_lock_title), uiState.isPinEnabled, onChangePin)
                }
                item {
                    lockSettingRow(stringResource(R.string.calculator), uiState.isCalculatorEnabled, onChangeCalculator)
                }
                item {
                    lockSettingRow(stringResource(R.string.user_menu_fingerprint), uiState.isFingerprintEnabled, onChangeBiometric)
                }
                item {
                    // The divider is in the same item as the decoy row, so it always sits directly
                    // above it.
                    HorizontalDivider()
                    lockSettingRow(stringResource(R.string.enable_decoy_mode), uiState.isDecoyEnabled, onDecoyMode)
                }
            }
        }
    }
}

@Composable
private fun lockSettingRow(title: String, enabled: Boolean, onClick: () -> Unit) {
    // An enabled method gets a check mark; a disabled one gets no trailing content at all. The
    // icon's null description leaves only the title for screen readers, and the whole item is
    // clickable.
    ListItem(
        headlineContent = { Text(title) },
        trailingContent = {
            if (enabled) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        },
        modifier = Modifier.clickable(onClick = onClick)
    )
}
