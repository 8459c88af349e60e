/*
 * Renders the break-in alert settings screen: a switch to turn alerts on and a list of recorded
 * attempts. State flows one way, from the view model's uiState into Compose, and user actions go
 * back through model methods. Turning alerts on is gated on camera hardware and the CAMERA runtime
 * permission, asked for through Accompanist and an optional rationale dialog. Errors are shown
 * once in a snackbar and then cleared in the model. Tapping an attempt that has a photo navigates
 * to a viewer route built from its image path, and each row loads a thumbnail through Coil.
 */
package app.breakin.settings

import android.app.Activity
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.zenvaro.terence.sneaker.R
import com.callalin.presentation.viewmodels.BreakInAlertSettingsViewModel
import app.screen.Screen
import app.settings.BreakInAlertSettingsUiState
import app.security.model.BreakInAttempt
import theme.ThemeContent
import app.util.DeviceState
import components.settings.SettingsCard
import components.settings.switchSettingItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.androidx.compose.koinViewModel

/**
 * Root screen composable; the view model defaults to the Koin-provided instance, so callers
 * normally pass only navigation. Both the top bar back icon and the system back gesture end in
 * onNavigateBack.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun BreakInAlertSettingsScreen(
    model: BreakInAlertSettingsViewModel = koinViewModel(),
    navController: NavController,
    onNavigateBack: () -> Unit
) {
    // collectAsState recomposes on every new uiState emission, so every read of uiState below sees
    // the latest snapshot.
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current
    // Remembered so one host survives recompositions; recreating it would drop a snackbar that is
    // still showing.
    val snackbarHostState = remember { SnackbarHostState() }

    // Tracks the CAMERA grant status; a status change recomposes and re-keys the effect below.
    val cameraPermissionState = rememberPermissionState(android.Manifest.permission.CAMERA)
    // Kept in the composition rather than the view model, and plain remember means it resets to
    // false after a configuration change.
    var showPermissionRationaleDialog by remember { mutableStateOf(false) }

    // Re-runs whenever the enabled flag or the permission status changes. Example: alerts on and
    // permission denied once gives shouldShowRationale true, so the dialog is shown instead of
    // prompting; if permission was never asked, the request is launched directly.
    LaunchedEffect(uiState.isEnabled, cameraPermissionState.status) {
        if (uiState.isEnabled && !cameraPermissionState.status.isGranted) {
            if (cameraPermissionState.status.shouldShowRationale) {
                showPermissionRationaleDialog = true
            } else {
                cameraPermissionState.launchPermissionRequest()
            }
        }
    }

    // showSnackbar suspends until the Short snackbar times out or is dismissed; clearError then
    // resets the key, so a later identical message changes the key again and is shown again.
    LaunchedEffect(uiState.error) {
        uiState.error?.let { errorMsg ->
            snackbarHostState.showSnackbar(
                message = errorMsg,
                duration = SnackbarDuration.Short
            )
            model.clearError()
        }
    }
    // Looks the attempt up by id in the current list; if it was removed since the row was drawn,
    // find yields null and only a warning is logged.
    val onAttemptClick: (Long) -> Unit = { attemptId: Long ->
        val attempt = uiState.breakInAttempts.find { it.attemptId == attemptId }
        if (attempt?.imagePath != null) {
            // The route string comes from Screen.BreakInAttemptViewer.buildRoute with the raw
            // stored path as input.
            val encodedPath = Screen.BreakInAttemptViewer.buildRoute(attempt.imagePath)
            // navigate throws when the route matches no destination in the graph; catching it
            // keeps a bad path from crashing the screen.
            try {
                navController.navigate(encodedPath)
            } catch (e: Exception) {
                Log.e("BreakInAlertScreen", "Navigation failed: ${e.localizedMessage}")
            }
        } else {
            Log.w("BreakInAlertScreen", "Clicked attempt or its imagePath is null.")
        }
    }
    ThemeContent {
        // Intercepts system back so it follows the same callback as the top bar icon.
        BackHandler { onNavigateBack() }
        Scaffold(
            topBar = { TopAppBar(
                title = ButtonIconSlot.topBarTitle,
                navigationIcon = { IconButton(onClick = onNavigateBack, content = ButtonIconSlot.backIcon) },
                actions = {
                    if (uiState.isEnabled && uiState.breakInAttempts.isNotEmpty()) {
                        // The Clear action appears only while alerts are on and at least one
                        // attempt exists; the confirmation dialog further down is driven solely by
                        // uiState.showClearConfirmationDialog.
                        TextButton(onClick = model::requestClearAttempts, content = ButtonIconSlot.clearAttemptsLabel)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    titleContentColor = MaterialTheme.colorScheme.onBackground,
                    navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
                ),
            ) },
            snackbarHost = { SnackbarHost(snackbarHostState) },
            containerColor = MaterialTheme.colorScheme.background
        ) { padding ->
            BreakInAlertSettingsContent(
                modifier = Modifier.padding(padding),
                uiState = uiState,
                onEnabledChange = { enabled ->
                    if (enabled && !DeviceState.isCameraAvailable(context)) {
                        (context as? Activity)?.let { DeviceState.openAppSettings(it, false) }
                    } else {
                        // Reached only when a camera is available or alerts are being turned off
                        // (with no camera, app settings are opened through DeviceState, and
                        // nothing happens if the context is not an Activity). Enabling without a
                        // grant only launches the request and does not update the model, so the
                        // switch stays off until tapped again after granting; a granted enable or
                        // any disable goes straight to the model.
                        if (enabled && !cameraPermissionState.status.isGranted) {
                            cameraPermissionState.launchPermissionRequest()
                        } else {
                            model.setBreakInAlertEnabled(enabled)
                        }
                    }
                },
                onConfirmClear = model::confirmClearAttempts,
                onDismissClear = model::dismissClearConfirmationDialog,
                onAttemptClick = onAttemptClick
            )

            // Confirm launches the system request and closes the dialog; Cancel only closes it,
            // leaving alerts on without permission until the effect's keys change again.
            if (showPermissionRationaleDialog) {
                AlertDialog(
                    onDismissRequest = { showPermissionRationaleDialog = false },
                    title = ButtonIconSlot.permissionRationaleTitle,
                    text = ButtonIconSlot.permissionRationaleText,
                    confirmButton = { TextButton(onClick = {
                        cameraPermissionState.launchPermissionRequest()
                        showPermissionRationaleDialog = false
                    }, content = ButtonIconSlot.grantPermissionLabel) },
                    dismissButton = { TextButton(onClick = { showPermissionRationaleDialog = false }, content = ButtonIconSlot.cancelPermissionLabel) }
                )
            }

            // Both dismissal paths call the same model method, so the flag is cleared in the view
            // model rather than locally.
            if (uiState.showClearConfirmationDialog) {
                AlertDialog(
                    onDismissRequest = model::dismissClearConfirmationDialog,
                    title = ButtonIconSlot.clearConfirmationTitle,
                    text = ButtonIconSlot.clearConfirmationText,
                    confirmButton = { TextButton(onClick = model::confirmClearAttempts, content = ButtonIconSlot.confirmClearLabel) },
                    dismissButton = { TextButton(onClick = model::dismissClearConfirmationDialog, content = ButtonIconSlot.dismissClearLabel) }
                )
            }
        }
    }
}

/**
 * Builds the scrolling body. Item order is fixed: header, subheader, switch card, then the
 * attempts section only when enabled, then the footer.
 */
@Composable
private fun BreakInAlertSettingsContent(
    modifier: Modifier = Modifier,
    uiState: BreakInAlertSettingsUiState,
    onEnabledChange: (Boolean) -> Unit,
    onConfirmClear: () -> Unit,
    onDismissClear: () -> Unit,
    onAttemptClick: (Long) -> Unit
) {
    val dp16 = 16.dp
    LazyColumn(
        modifier = modifier.fillMaxSize().padding(horizontal = dp16),
    ) {
        item(content = ButtonIconSlot.headerItem)
        item(content = ButtonIconSlot.subheaderItem)
        item {
            SettingsCard {
                // The switch reflects uiState.isEnabled only and does not flip by itself; the
                // value changes only when onEnabledChange updates the model.
                switchSettingItem(
                    title = stringResource(id = R.string.enable_break_in_alert),
                    description = stringResource(id = R.string.enable_break_in_alert_desc),
                    checked = uiState.isEnabled,
                    onCheckedChange = onEnabledChange,
                )
            }
            Spacer(Modifier.height(24.dp))
        }

        // With alerts off, the whole attempts section, including existing records, is hidden.
        if (uiState.isEnabled) {
            item(content = ButtonIconSlot.attemptsHeaderItem)
            // The spinner item shows only when loading with nothing cached; during a reload with
            // existing attempts, the list stays visible instead.
            if (uiState.isLoading && uiState.breakInAttempts.isEmpty()) {
                item(content = ButtonIconSlot.loadingItem)
            }
            else if (uiState.breakInAttempts.isEmpty()) {
                item(content = ButtonIconSlot.emptyAttemptsItem)
            }
            else {
                // Keying by attemptId lets LazyColumn keep each row's remembered state, such as
                // its date formatter, across inserts and removals; LazyColumn rejects duplicate
                // keys, so ids must be unique.
                items(
                    items = uiState.breakInAttempts,
                    key = { it.attemptId }
                ) { attempt ->
                    BreakInAttemptItem(
                        attempt = attempt,
                        onClick = {
                            if (attempt.imagePath != null) {
                                // Guarded here and again by the row's clickable(enabled =
                                // hasImage), so rows without a photo never trigger navigation.
                                onAttemptClick(attempt.attemptId)
                            }
                        }
                    )
                    HorizontalDivider(
                        modifier = Modifier.padding(start = dp16, end = dp16),
                        thickness = 0.5.dp,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
                    )
                }
                // The attempts footer follows only a non-empty list, not the loading or empty
                // states.
                item(content = ButtonIconSlot.attemptsFooterItem)
            }
        }
        // Added unconditionally, whether alerts are on or off.
        item(content = ButtonIconSlot.footerItem)

    }
}
/**
 * One attempt row: a 48dp thumbnail or camera icon, then the formatted time and a status line with
 * success or failure and an optional decoy marker.
 */
@Composable
private fun BreakInAttemptItem(
    attempt: BreakInAttempt,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // Created once per row and captures the default locale at first composition. Date(long) reads
    // the timestamp as epoch milliseconds, so 0 formats as 1970-01-01 00:00:00 in UTC, shifted by
    // the device time zone.
    val sdf = remember { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) }
    // Re-formats only when the timestamp changes, not on every recomposition.
    val formattedDate = remember(attempt.timestamp) { sdf.format(Date(attempt.timestamp)) }
    val hasImage = attempt.imagePath != null

    val dp12 = 12.dp
    val dp16 = 16.dp
    val dp48 = 48.dp

    Row(
        modifier = Modifier
            .fillMaxWidth()
            // Make clickable *if* it has an image path
            .clickable(enabled = hasImage) {
                // The message is built but never logged
                val clickMessage = "Click detected for attempt: ${attempt.attemptId}, Image path: ${attempt.imagePath}"
                // Only reachable when hasImage is true, since the clickable modifier is disabled
                // otherwise.
                onClick()
            }
            .padding(horizontal = dp16, vertical = dp12),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Thumbnail or Placeholder
        Box(
            modifier = Modifier.size(dp48),
            contentAlignment = Alignment.Center
        ) {
            // Coil loads the stored path; the same placeholder drawable is used while loading and
            // on failure, so a missing file shows the placeholder instead of an empty box.
            if (attempt.imagePath != null) {
                Image(
                    painter = rememberAsyncImagePainter(
                        model = ImageRequest.Builder(context)
                            .data(attempt.imagePath) // Use the stored path
                            .crossfade(true)
                            .placeholder(R.drawable.ic_placeholder_image)
                            .error(R.drawable.ic_placeholder_image)
                            .build()
                    ),
                    contentDescription = stringResource(R.string.break_in_attempt_photo_desc),
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                // Shown when no photo was captured for this attempt.
                Icon(
                    Icons.Default.PhotoCamera,
                    contentDescription = stringResource(R.string.no_photo_available_desc),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        Spacer(Modifier.width(dp16))

        // Timestamp and Status
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Shows the string formatted above, so changing the pattern affects every row.
            Text(
                text = formattedDate,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium
            )
            val dp4 = 4.dp
            Spacer(Modifier.height(dp4))
            // Show status: Success/Fail and if Decoy was used
            Row(verticalAlignment = Alignment.CenterVertically) {
                val dp18 = 18.dp
                // Success uses a fixed green literal, while failure follows the theme's error
                // color.
                Icon(
                    imageVector = if (attempt.success) Icons.Default.CheckCircle else Icons.Default.Error,
                    contentDescription = if (attempt.success) stringResource(R.string.unlock_successful) else stringResource(R.string.unlock_failed),
                    modifier = Modifier.size(dp18),
                    tint = if (attempt.success) Color(0xFF4CAF50) else MaterialTheme.colorScheme.error
                )
                Spacer(Modifier.width(dp4))
                Text(
                    text = if (attempt.success) stringResource(R.string.unlock_successful) else stringResource(R.string.unlock_failed),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // The decoy marker is appended after the status text on the same line, so long
                // translations share that row's width.
                if (attempt.decoy) {
                    Spacer(Modifier.width(8.dp))
                    Icon(
                        Icons.Default.Warning,
                        contentDescription = stringResource(R.string.decoy_mode_used_desc),
                        modifier = Modifier.size(dp18),
                        tint = Color.Magenta
                    )
                    Spacer(Modifier.width(dp4))
                    Text(
                        text = stringResource(R.string.decoy_mode),
                        style = MaterialTheme.typography.bodyMedium,
                        color = Color.Magenta
                    )
                }
            }
        }
    }
}
