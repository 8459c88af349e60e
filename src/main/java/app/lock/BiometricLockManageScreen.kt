/*
 * Shows a settings screen where the user turns an app-wide biometric lock on or off, and each
 * change must first pass a biometric prompt. The screen reads its state from
 * BiometricLockManageViewModel and asks the view model to check device support once, on entry. It
 * then shows one of four things: a spinner or error, a not-supported message, a link to system
 * enrollment, or the lock switch. A switch change stores the requested value, builds the prompt
 * info and calls BiometricAuthUtil.authenticate. The result callbacks then enable or disable the
 * lock, or refresh the status, so the view model decides the final switch position.
 */
package app.lock

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import org.koin.androidx.compose.koinViewModel
import com.zenvaro.terence.sneaker.R
import com.callalin.lock.app.BiometricAuthUtil
import com.callalin.presentation.viewmodels.BiometricLockManageViewModel
import components.settings.SettingsCard
import components.settings.clickableSettingItem
import components.settings.infoCard
import components.settings.switchSettingItem

/**
 * Needs a FragmentActivity context to show its controls; with any other context it shows only an
 * error text, and onBackClick is left to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FingerprintLockManageScreen(
    model: BiometricLockManageViewModel = koinViewModel(),
    onBackClick: () -> Unit
) {
    // Every branch below reads this state; isLoading, isSupported, isEnrolled and isAppEnabled
    // choose what is drawn.
    val state by model.uiState.collectAsState()
    val context = LocalContext.current
    // Null when the hosting context is not a FragmentActivity. The value only gates rendering;
    // authentication does its own AppCompatActivity cast further down.
    val fragmentActivity = context as? FragmentActivity
    // Created on every composition
    val biometricAuthUtil = BiometricAuthUtil(context)
    // The Unit key makes the status check run once when the screen enters composition, not on each
    // recomposition.
    androidx.compose.runtime.LaunchedEffect(Unit) { model.checkBiometricStatus(context) }
    // Holds the value the user asked for in the last toggle and survives recomposition. The
    // success callback reads it later to know which way to switch.
    val toggledState =
        androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                title = { titleContent() },
                navigationIcon = { IconButton(onClick = onBackClick) { backIconComposable() } },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
                    titleContentColor = MaterialTheme.colorScheme.onBackground
                )
            )
        }
    ) { paddingValues ->
        if (state.isLoading || fragmentActivity == null) {
            // A missing activity takes priority: while loading with no FragmentActivity, the error
            // text is shown instead of the spinner.
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues), Alignment.Center) {
                if (fragmentActivity == null) {
                    Text(
                        text = "Error: Screen requires Activity context",
                        color = MaterialTheme.colorScheme.error
                    )
                } else CircularProgressIndicator()
            }
        } else {
            Column(
                Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                infoCard(stringResource(R.string.biometric_lock_info_description))
                Spacer(Modifier.height(24.dp))
                // Support is checked before enrollment, so the enrollment link appears only on
                // devices that report biometric support.
                if (!state.isSupported) {
                    StatusText(stringResource(R.string.biometric_not_supported))
                } else if (!state.isEnrolled) {
                    StatusText(stringResource(R.string.biometric_not_enrolled))
                    Spacer(Modifier.height(8.dp))
                    SettingsCard {
                        // Sends the user to system settings to enroll; the screen itself cannot
                        // add biometrics.
                        clickableSettingItem(
                            title = stringResource(R.string.enroll_biometrics_prompt),
                            onClick = { openBiometricSettings(context) })
                    }
                } else {
                    SettingsCard {
                        val appLockTitle = stringResource(R.string.enable_biometric_lock)
                        // The description follows the stored enabled state, not the pending
                        // toggle, so it changes only after the view model updates.
                        val descText =
                            if (state.isAppEnabled) stringResource(R.string.biometric_lock_app_enabled_desc) else stringResource(
                                R.string.biometric_lock_app_disabled_desc
                            )
                        // The checked value comes from state.isAppEnabled rather than from the
                        // tap, so the switch shows the view model's value. It does not flip on its
                        // own while the prompt is open. toggledState is written before
                        // authenticate so that the callback sees the new request.
                        switchSettingItem(
                            title = appLockTitle,
                            description = descText,
                            checked = state.isAppEnabled,
                            onCheckedChange = { isChecked ->
                                toggledState.value = isChecked
                                val prompt = buildPromptInfo(
                                    context,
                                    subtitle = if (isChecked) context.getString(R.string.biometric_auth_enable_subtitle) else context.getString(
                                        R.string.biometric_auth_disable_subtitle
                                    )
                                )
                                (context as? androidx.appcompat.app.AppCompatActivity)?.let {
                                    // The safe cast skips this call when the context is not an
                                    // AppCompatActivity, and then no prompt appears.
                                    biometricAuthUtil.authenticate(
                                        it,
                                        object : BiometricAuthUtil.AuthResultListener {
                                            // Example: tapping an off switch gives isChecked true,
                                            // so toggledState is true and this calls
                                            // enableBiometricLock and shows the enabled toast.
                                            // Tapping an on switch gives false, which calls
                                            // disableBiometricLock.
                                            override fun onAuthenticationSucceeded(result: androidx.biometric.BiometricPrompt.AuthenticationResult) {
                                                if (toggledState.value) {
                                                    model.enableBiometricLock()
                                                    android.widget.Toast.makeText(
                                                        context,
                                                        context.getString(R.string.biometric_enabled_success),
                                                        android.widget.Toast.LENGTH_SHORT
                                                    ).show()
                                                } else {
                                                    model.disableBiometricLock()
                                                    android.widget.Toast.makeText(
                                                        context,
                                                        context.getString(R.string.biometric_disabled_success),
                                                        android.widget.Toast.LENGTH_SHORT
                                                    ).show()
                                                }
                                            }

                                            override fun onAuthenticationError(
                                                errorCode: Int,
                                                errString: CharSequence
                                            ) {
                                                // A user cancel or the negative button refreshes
                                                // status without a toast. Every other error code
                                                // shows errString in a long toast and then
                                                // refreshes.
                                                if (errorCode == androidx.biometric.BiometricPrompt.ERROR_USER_CANCELED || errorCode == androidx.biometric.BiometricPrompt.ERROR_NEGATIVE_BUTTON
                                                ) model.refreshBiometricStatus(context)
                                                else {
                                                    android.widget.Toast.makeText(
                                                        context,
                                                        context.getString(
                                                            R.string.auth_error_toast,
                                                            errString
                                                        ),
                                                        android.widget.Toast.LENGTH_LONG
                                                    ).show()
                                                    model.refreshBiometricStatus(context)
                                                }
                                            }

                                            // A failed attempt shows a short toast and refreshes
                                            // status, so the switch stays on the view model's
                                            // value.
                                            override fun onAuthenticationFailed() {
                                                android.widget.Toast.makeText(
                                                    context,
                                                    context.getString(R.string.auth_failed_toast),
                                                    android.widget.Toast.LENGTH_SHORT
                                                ).show()
                                                model.refreshBiometricStatus(context)
                                            }
                                        },
                                        prompt
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Centered, full-width message used for the not-supported and not-enrolled states.
 */
@Composable
private fun StatusText(text: String) =
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge
    )

private fun openBiometricSettings(context: Context) {
    // ACTION_BIOMETRIC_ENROLL exists only from API 30 (R); older versions go straight to the
    // general security settings.
    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        Intent(Settings.ACTION_BIOMETRIC_ENROLL)
    } else {
        Intent(Settings.ACTION_SECURITY_SETTINGS)
    }
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        try {
            context.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
        } catch (e2: Exception) {
            Toast.makeText(
                context,
                context.getString(R.string.biometric_settings_open_failed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

/**
 * The title falls back to the default required-title string when null; the subtitle may stay null.
 */
private fun buildPromptInfo(
    context: Context,
    title: String? = null,
    subtitle: String? = null
): BiometricPrompt.PromptInfo {
    return BiometricPrompt.PromptInfo.Builder()
        .setTitle(title ?: context.getString(R.string.biometric_auth_required_title))
        .setSubtitle(subtitle)
        .setNegativeButtonText(context.getString(R.string.biometric_auth_cancel_button_text))
        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        .build()
}
