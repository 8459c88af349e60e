/*
 * Collects a four-digit PIN twice, once to enter and once to confirm, and passes a matching pair
 * to the view model as either the main or the decoy PIN. Local state holds the two entries, the
 * current step and an error message, and the keypad callbacks edit whichever entry the step
 * selects. When the first entry reaches four digits, it is checked against the other stored PIN in
 * AppLockManager and rejected if they match. The result comes back through the view model's state
 * flow: Success is reported to the caller and the model is reset, and Error shows its message and
 * restarts entry.
 */
package app.lock

import androidx.compose.foundation.background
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
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenvaro.terence.sneaker.R
import com.callalin.lock.app.AppLockManager
import com.callalin.presentation.viewmodels.PinLockUiState
import com.callalin.presentation.viewmodels.PinLockViewModel

import icons.PinLockBackIcon

import org.koin.androidx.compose.koinViewModel

/**
 * PIN设置流程
 * 支持主PIN和伪装PIN设置
 *
 * @param isDecoy 为 true 时进入「伪装 PIN 设置」模式
 */
@Composable
fun PinLockSetupScreen(
    model: PinLockViewModel = koinViewModel(),
    isDecoy: Boolean,
    onShowSuccess: (showFloating: Boolean) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Holds the first entry; onDigit never lets it grow past four digits.
    var primaryPin by remember { mutableStateOf("") }
    // Holds the second entry, which is compared with primaryPin once it reaches four digits.
    var confirmPin by remember { mutableStateOf("") }
    // Decides which entry receives key presses, which prompt is shown and what the dot count
    // reflects.
    var step by remember { mutableStateOf(PinEntryStep.ENTER) }

    // When non-null, this replaces the step prompt and puts the keypad into its error look; any
    // digit or backspace clears it.
    var errorMsg by remember { mutableStateOf<String?>(null) }

    val context = LocalContext.current

    val st by model.stateFlow.collectAsState()

    val titleRes = if (isDecoy) R.string.set_decoy_pin_password else R.string.pin_lock_setup_title
    val enterRes = if (isDecoy) R.string.pin_lock_setup_enter_decoy else R.string.pin_lock_setup_enter
    val confirmRes = if (isDecoy) R.string.pin_lock_setup_confirm_decoy else R.string.pin_lock_setup_confirm

    // Keyed on the collected state, so this runs again each time the view model emits a different
    // state.
    LaunchedEffect(st) {
        when (val s = st) {
            is PinLockUiState.Success -> {
                onShowSuccess(s.showFloating)
                // The model outlives this screen, so a later setup must not see this success.
                model.reset()
            }
            is PinLockUiState.Error -> {
                // On a save error, both entries are wiped and entry starts over from the first
                // step, with the message left visible.
                errorMsg = s.message
                step = PinEntryStep.ENTER
                primaryPin = ""
                confirmPin = ""
            }
            // The Idle state clears any message still on screen.
            PinLockUiState.Idle -> errorMsg = null
            else -> Unit
        }
    }

    // Runs on first composition and whenever isDecoy changes, so switching between main and decoy
    // mode discards partly typed digits and any stale error.
    LaunchedEffect(isDecoy) {
        primaryPin = ""
        confirmPin = ""
        step = PinEntryStep.ENTER
        errorMsg = null
    }

    // Padding is applied before background, so the 24dp strip at the bottom is not painted with
    // the background colour.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = 24.dp)
            .background(MaterialTheme.colorScheme.background)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, top = 44.dp, end = 16.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBackClick, modifier = Modifier.size(48.dp)) {
                PinLockBackIcon()
            }
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(titleRes),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 20.sp
                )
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // An error message takes precedence over the step prompt.
        val hint = errorMsg ?: when (step) {
            PinEntryStep.ENTER -> stringResource(enterRes)
            PinEntryStep.CONFIRM -> stringResource(confirmRes)
        }

        // The dot count follows the active entry; for example, two digits typed in CONFIRM show
        // two dots even though primaryPin holds four.
        val activePin = if (step == PinEntryStep.ENTER) primaryPin else confirmPin
        val currentPinInput = activePin
        val pinLength = currentPinInput.length

        // The weight gives the keypad all of the height left below the header.
        Box(modifier = Modifier
            .weight(1f)
            .fillMaxWidth()) {
            // The keypad receives only the number of entered digits, never the digits themselves.
            PinEntryScreen(
                pinValue = "",
                statusText = hint,
                isError = errorMsg != null,
                enteredDigits = pinLength,
                enableScrambledKeypad = false,
                onDigit = { digit ->
                    errorMsg = null
                    when (step) {
                        PinEntryStep.ENTER -> {
                            // Presses after the fourth digit are ignored.
                            if (primaryPin.length < 4) {
                                primaryPin += digit
                                // On the fourth digit, the candidate must differ from the other
                                // kind of stored PIN. For example, entering decoy 1234 while the
                                // main PIN is 1234 shows an error and clears the entry, and the
                                // step stays on ENTER.
                                if (primaryPin.length == 4) {
                                    // 如果是伪装PIN，检查不能与主PIN相同
                                    if (isDecoy && AppLockManager.verifyPin(primaryPin)) {
                                        errorMsg = context.getString(R.string.error_decoy_matches_primary)
                                        primaryPin = ""
                                    } else if (!isDecoy && AppLockManager.verifyDecoyPin(primaryPin)) {
                                        // 主PIN不能与伪装PIN相同
                                        errorMsg = context.getString(R.string.error_primary_matches_decoy)
                                        primaryPin = ""
                                    } else {
                                        step = PinEntryStep.CONFIRM
                                    }
                                }
                            }
                        }

                        PinEntryStep.CONFIRM -> {
                            if (confirmPin.length < 4) {
                                confirmPin += digit
                                if (confirmPin.length == 4) {
                                    // Saving only starts the request; the screen leaves only when
                                    // Success arrives through the state flow.
                                    if (confirmPin == primaryPin) {
                                        if (isDecoy) {
                                            model.saveDecoyPin(primaryPin)
                                        } else {
                                            model.savePin(primaryPin)
                                        }
                                    } else {
                                        // A mismatch such as 1234 followed by 1243 discards both
                                        // entries and returns to the first step.
                                        errorMsg = context.getString(R.string.pin_lock_setup_error_match)
                                        step = PinEntryStep.ENTER
                                        primaryPin = ""
                                        confirmPin = ""
                                    }
                                }
                            }
                        }
                    }
                },
                onBackspace = {
                    errorMsg = null
                    when (step) {
                        PinEntryStep.ENTER -> {
                            // Backspace on an empty first entry does nothing.
                            if (primaryPin.isNotEmpty()) primaryPin = primaryPin.substring(0, primaryPin.length - 1)
                        }

                        PinEntryStep.CONFIRM -> {
                            if (confirmPin.isNotEmpty()) {
                                confirmPin = confirmPin.substring(0, confirmPin.length - 1)
                            } else {
                                // Backspace on an empty confirmation returns to ENTER with
                                // primaryPin still holding four digits. New digits are then
                                // ignored until some of those are deleted.
                                step = PinEntryStep.ENTER
                            }
                        }
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
