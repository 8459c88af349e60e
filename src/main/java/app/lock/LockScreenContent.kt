/*
 * Builds the unlock screen disguised as a calculator: an optional fingerprint hint and message at
 * the top, and a CalculatorPad at the bottom. Every = press hands the typed text to the onInput
 * lambda here. That lambda checks the text against AppLockManager's main passcode and then the
 * decoy passcode, and reports to the caller. The pad then computes the expression as usual.
 */
package app.lock

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.callalin.lock.app.AppLockManager

/**
 * The unlock screen disguised as a calculator. Typing the passcode and pressing = unlocks (the
 * decoy passcode unlocks into decoy mode); anything else is calculated, and a wrong all-digit code
 * counts as a failed attempt. With no passcode set yet, onFinish asks for setup.
 */
@Composable
fun LockScreenContent(
    onUnlockAttempt: (isDecoy: Boolean) -> Unit,
    onWrongAttempt: () -> Unit,
    onFinish: () -> Unit,
    message: LockMessage?,
    biometricEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // Keyed on Unit, so the check runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        if (!AppLockManager.isCalculatorLockEnabled()) {
            onFinish()
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(top = 44.dp, bottom = 24.dp)
    ) {
        // weight(1f) gives this box all the height the pad does not use, which keeps the pad at
        // the bottom.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Only a hint: the activity shows the biometric prompt by itself
                if (biometricEnabled) {
                    Icon(
                        imageVector = Icons.Filled.Fingerprint,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.outline,
                        modifier = Modifier.size(32.dp)
                    )
                }
                // With no message there is no text line at all; the fingerprint icon, if enabled,
                // stays on its own.
                if (message != null) {
                    Text(
                        text = message.text,
                        style = MaterialTheme.typography.bodyMedium,
                        color = if (message.type == MessageType.ERROR) MaterialTheme.colorScheme.error
                        else MaterialTheme.colorScheme.primary,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(horizontal = 32.dp, vertical = 8.dp)
                    )
                }
            }
        }
        // Examples: 1234 matching neither passcode calls onWrongAttempt, while 12 or 12+34 does
        // not. Because the lambda always returns true, the text stays on the display, and pressing
        // = again counts as another attempt.
        CalculatorPad(
            onInput = { input ->
                when {
                    // The main passcode is checked first, so if both passcodes were the same text
                    // the decoy would never unlock.
                    AppLockManager.verifyCalculatorPasscode(input) -> onUnlockAttempt(false)
                    AppLockManager.verifyDecoyCalculatorPasscode(input) -> onUnlockAttempt(true)
                    // A plain number of passcode length looks like a code try, not a sum
                    input.length >= 4 && input.all { it.isDigit() } -> onWrongAttempt()
                }
                true
            },
            onClear = {},
            displayHint = "0",
            modifier = Modifier.fillMaxWidth(),
            label = "",
            displayResult = {}
        )
    }
}
