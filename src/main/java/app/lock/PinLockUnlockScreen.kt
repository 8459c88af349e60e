/*
 * Shows a PIN unlock screen that builds a four-digit PIN from key presses, hands it to
 * PinUnlockViewModel and reacts to what comes back. Digits gather in local state, and a full PIN
 * goes to submitPin. Two effects then run side by side: one watches unlockState and calls
 * onUnlocked on success. The other collects pinInput, whose emitted strings are shown as error
 * text before the buffer is cleared. A forgot-password button opens PasswordResetActivity for a
 * result.
 */
package app.lock

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zenvaro.terence.sneaker.R
import com.callalin.presentation.screens.passwordreset.PasswordResetActivity
import com.callalin.presentation.viewmodels.PinUnlockViewModel
import com.callalin.presentation.viewmodels.UnlockState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel

@Composable
fun PinLockUnlockScreen(
    model: PinUnlockViewModel = koinViewModel(),
    onUnlocked: (isDecoy: Boolean) -> Unit,
    onForgotPassword: () -> Unit,
    instructionOverride: String? = null,
    forceCompactActions: Boolean = false,
    containerModifier: Modifier = Modifier
) {
    var inputPin by remember { mutableStateOf("") }
    var localError by remember { mutableStateOf<String?>(null) }
    val unlockState by model.unlockState.collectAsState()

    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    var attempts by remember { mutableStateOf(0) }
    var pinFlash by remember { mutableStateOf(false) }
    // onForgotPassword runs only when the reset activity finishes with RESULT_OK, so a cancelled
    // or back-pressed reset leaves the screen as it is.
    val forgotPasswordLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onForgotPassword()
            }
        }

    // Keyed on unlockState, this effect is cancelled and restarted on every state change.
    LaunchedEffect(unlockState) {
        when (val currentState = unlockState) {
            is UnlockState.Unlocked -> {
                attempts = 0
                localError = null
                // If unlockState changes again within these 100 ms, the effect is cancelled and
                // onUnlocked is never called for the earlier Unlocked value.
                delay(100)
                onUnlocked(currentState.isDecoy)
            }
            UnlockState.InvalidPin -> {
                // Attempt counting and feedback are handled by the pinInput collector.
            }
            UnlockState.Processing -> {
                localError = null
            }
            else -> Unit
        }
    }

    // Keyed on Unit, this collector starts once and outlives recompositions. Every emission is
    // treated as a failed attempt, and the emitted string becomes the error text.
    LaunchedEffect(Unit) {
        model.pinInput.collectLatest { pin ->
            attempts += 1
            localError = pin
            // Toggling rather than setting true makes each failure change shakeTrigger, even when
            // several failures come in a row.
            pinFlash = !pinFlash
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            // collectLatest cancels this block if another value arrives during the wait. Only the
            // newest failure then reaches the clear below.
            delay(500)
            inputPin = ""
        }
    }

    // Example: "123" plus "4" becomes "1234" and is submitted once. A fifth digit is ignored until
    // the buffer is cleared, so new input stays blocked while the failed PIN waits out its 500 ms.
    fun handleDigit(digit: String) {
        localError = null
        if (inputPin.length < 4) {
            inputPin += digit
            if (inputPin.length == 4) {
                model.submitPin(inputPin)
            }
        }
    }

    Column(
        modifier = containerModifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .padding(top = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The instruction line shows the error text first, then instructionOverride, then the
        // default string. isError is true only while an error text is set.
        PinEntryScreen(
            title = "",
            instruction = localError
                ?: instructionOverride
                ?: stringResource(R.string.pin_lock_unlock_instruction),
            isError = localError != null,
            pinLength = inputPin.length,
            shakeTrigger = pinFlash,
            onDigit = {
                handleDigit(it)
            },
            onDelete = {
                localError = null
                if (inputPin.isNotEmpty()) {
                    // Deleting also clears the error, even when the buffer is already empty.
                    inputPin = inputPin.dropLast(1)
                }
            },
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, end = 32.dp, bottom = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            if (!forceCompactActions) {
                Spacer(modifier = Modifier.height(16.dp))
            }
            // Launching through forgotPasswordLauncher rather than startActivity is what routes
            // the activity result back to the callback above.
            TextButton(
                onClick = {
                    forgotPasswordLauncher.launch(
                        Intent(context, PasswordResetActivity::class.java)
                    )
                }
            ) {
                Text(
                    text = stringResource(R.string.pin_lock_forgot_password),
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Normal),
                    color = MaterialTheme.colorScheme.secondary
                )
            }
        }
    }
}
