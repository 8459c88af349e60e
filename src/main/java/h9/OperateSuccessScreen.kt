/*
 * Draws the page shown after a finished operation from OperateSuccessViewModel's ui state, and
 * redraws whenever that state changes. The caller owns navigation: the top-bar back arrow and the
 * main button both run the same onActionClick. The screen itself starts no work.
 */
package h9

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.callalin.presentation.screens.operate_success.OperateSuccessViewModel
import com.zenvaro.terence.sneaker.R
import theme.Dimens
import theme.ThemeContent

/**
 * The success page: the operation's hint, the cloud sync hint and the local storage note;
 * back and Got it both call [onActionClick]. A spinner shows while the ad loads.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun OperateSuccessScreen(
    onActionClick: () -> Unit,
    viewModel: OperateSuccessViewModel
) {
    // No initial value is passed, so uiState is a StateFlow and its current value shows at once.
    // Collection pauses while the lifecycle is below STARTED.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    ThemeContent {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = stringResource(id = R.string.success_title)) },
                    navigationIcon = {
                        IconButton(onClick = onActionClick) {
                            // With no content description, screen readers give the arrow no label.
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    }
                )
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(Dimens.screenPadding),
                verticalArrangement = Arrangement.spacedBy(Dimens.spacingMedium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null hint falls back to the generic hide success text.
                Text(
                    text = ui.hint ?: stringResource(id = R.string.hide_success_hint),
                    style = MaterialTheme.typography.titleLarge
                )
                // syncHint is shown exactly as the view model gives it, with no fallback text.
                Text(text = ui.syncHint, style = MaterialTheme.typography.bodyMedium)
                Text(text = stringResource(id = R.string.local_storage_hint), style = MaterialTheme.typography.bodyMedium)
                Button(onClick = onActionClick) {
                    Text(text = stringResource(id = R.string.get_it))
                }
                // The spinner is added at the bottom of the column, below the button, so the
                // layout grows by its height while loading.
                if (ui.isAdLoading) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}
