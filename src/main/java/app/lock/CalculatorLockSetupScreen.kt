/*
 * A Compose screen that sets a four-digit calculator-lock passcode: the primary one, or a decoy
 * one when isDecoy is true. The user types the code on CalculatorPad and then types it again to
 * confirm it. Local state holds the current step, both entries, an error message and a counter.
 * The counter is used as a composition key, so raising it rebuilds the pad with its input wiped.
 * When the two entries match, the code is checked against the other passcode through
 * AppLockManager and then passed to the view model. The view model's uiState then decides whether
 * success is reported or an error is shown.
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
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvaro.terence.sneaker.R
import com.callalin.lock.app.AppLockManager
import com.callalin.presentation.viewmodels.CalculatorLockUiState
import com.callalin.presentation.viewmodels.CalculatorLockViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * isDecoy selects the decoy string resources, the AppLockManager check that runs, and which
 * view-model setter is called; model is supplied by Koin unless a caller passes one.
 */
@Composable
fun CalculatorLockSetupScreen(
    model: CalculatorLockViewModel = koinViewModel(),
    isDecoy: Boolean,
    onShowSuccess: (String) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Holds the first four digits accepted in the ENTER step; the Success branch below reads it
    // again, so it must still hold the saved code when the view model reports success.
    var password by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    var currentStep by remember { mutableStateOf(PinEntryStep.ENTER) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Each increment changes the key wrapping CalculatorPad, so Compose throws away the pad's
    // remembered state and the next entry starts empty.
    var clearCounter by remember { mutableIntStateOf(0) }
    val context = LocalContext.current
    val uiState by model.uiState.collectAsState()

    val titleRes = if (isDecoy) R.string.set_decoy_calculator_password else R.string.calculator_lock_setup_title
    val enterRes = if (isDecoy) R.string.calculator_lock_setup_enter_decoy else R.string.calculator_lock_setup_enter
    val confirmRes = if (isDecoy) R.string.calculator_lock_setup_confirm_decoy else R.string.calculator_lock_setup_confirm

    // Restarts whenever uiState changes, which is how the result of setPasscode or
    // setDecoyPasscode gets back to this screen.
    LaunchedEffect(uiState) {
        when (val state = uiState) {
            is CalculatorLockUiState.Success -> {
                // Reports the password that is still held in local state, the same value that was
                // handed to the view model.
                onShowSuccess(password)
            }
            is CalculatorLockUiState.Error -> {
                errorMessage = state.message
                // The entries are reset only during CONFIRM; in the ENTER step the error text is
                // simply shown above the pad.
                if (currentStep == PinEntryStep.CONFIRM) {
                    currentStep = PinEntryStep.ENTER
                    password = ""
                    confirmPassword = ""
                    clearCounter++
                }
            }
            else -> {}
        }
    }

    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            // 顶部标题
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 44.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier.size(48.dp)
                ) {
                    UnlockState.BackIcons()
                }
                Text(
                    text = stringResource(titleRes),
                    modifier = Modifier.padding(start = 16.dp),
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 20.sp
                    ),
                    color = MaterialTheme.colorScheme.onBackground
                )
            }

            Spacer(Modifier.height(12.dp))

            // While errorMessage is set, it replaces the step prompt. It is cleared when a first
            // entry is accepted or when the pad calls onClear.
            val helperText = errorMessage ?: when (currentStep) {
                PinEntryStep.ENTER -> stringResource(enterRes)
                PinEntryStep.CONFIRM -> stringResource(confirmRes)
            }

            Text(
                text = helperText,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                ),
                color = if (errorMessage != null) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
            )

            Spacer(Modifier.height(16.dp))

            // weight(1f) gives the pad all the height left below the header and the prompt.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Changing the key resets the keypad input
                key(clearCounter) {
                    CalculatorPad(
                        onInput = { input ->
                            when (currentStep) {
                                PinEntryStep.ENTER -> {
                                    // The pad passes its whole current input; the step only
                                    // advances once four characters exist, and only the first four
                                    // are kept, so "12345" stores "1234".
                                    if (input.length >= 4) {
                                        password = input.take(4)
                                        currentStep = PinEntryStep.CONFIRM
                                        errorMessage = null
                                        // Clears the pad so the confirming entry does not start
                                        // with the first entry's digits.
                                        clearCounter++
                                    }
                                }
                                PinEntryStep.CONFIRM -> {
                                    if (input.length >= 4) {
                                        confirmPassword = input.take(4)
                                        if (confirmPassword == password) {
                                            if (isDecoy) {
                                                // A decoy code equal to the primary one is refused.
                                                // The step and password stay as they are, so the
                                                // user stays in CONFIRM.
                                                if (AppLockManager.verifyCalculatorPasscode(password)) {
                                                    errorMessage = context.getString(R.string.error_decoy_matches_primary)
                                                    return@CalculatorPad false
                                                }
                                                // Nothing here moves the screen forward; the outcome
                                                // comes back through uiState and is handled by the
                                                // LaunchedEffect above.
                                                model.setDecoyPasscode(password)
                                            } else {
                                                // Likewise, a primary code that equals the existing
                                                // decoy is refused before anything is stored.
                                                if (AppLockManager.verifyDecoyCalculatorPasscode(password)) {
                                                    errorMessage = context.getString(R.string.error_primary_matches_decoy)
                                                    return@CalculatorPad false
                                                }
                                                model.setPasscode(password)
                                            }
                                        } else {
                                            // On a mismatch, both entries are dropped and the flow
                                            // restarts from ENTER with a rebuilt pad, so the user
                                            // must choose the code again.
                                            errorMessage = context.getString(R.string.calculator_lock_setup_error_match)
                                            currentStep = PinEntryStep.ENTER
                                            password = ""
                                            confirmPassword = ""
                                            clearCounter++
                                            return@CalculatorPad false
                                        }
                                    }
                                }
                            }
                            true
                        },
                        onClear = { errorMessage = null },
                        displayHint = "0000",
                        modifier = Modifier.fillMaxSize(),
                        label = "",
                        displayResult = {}
                    )
                }
            }

        }
    }
}
