/*
 * Shows the login form and follows the view model's state. Typing writes straight into
 * viewModel.account and viewModel.code. The first button calls sendCode, and once isCodeSent turns
 * true the hint, the code field and the login button appear below it. Success and errors come back
 * as view-model state rather than call results: a LaunchedEffect turns isLoginSuccess into
 * onSuccess, and another shows errorMessage as a toast and then clears it. The back button returns
 * to onChangeEmail.
 */
package onboarding

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenvaro.terence.sneaker.R
import com.callalin.presentation.viewmodels.OnboardingLoginViewModel

import buttons.CircularBackButton

/**
 * Phone/e-mail login: the account field and send-code button, then the code field and the login
 * button. The server registers an account it does not know yet.
 */
@Composable
fun OnboardingEmailLoginScreen(
    viewModel: OnboardingLoginViewModel,
    onChangeEmail: () -> Unit,
    onSuccess: () -> Unit,
    // Skips the server: the login button reports success at once.
    isFakeLoginEnabled: Boolean,
) {
    val context = LocalContext.current
    // Read on every composition. Null means there is no error; an empty string means an error
    // without text, which the toast replaces with the network_not_good text.
    val errorMessage = viewModel.getErrorMessage()
    val isLoginSuccess = viewModel.isLoginSuccess
    val networkError = stringResource(R.string.network_not_good)

    // Keyed on the flag, so onSuccess runs when the value changes to true, not on every
    // recomposition. A flag that is already true when the screen is first composed also triggers
    // it once.
    LaunchedEffect(isLoginSuccess) {
        if (isLoginSuccess) onSuccess()
    }

    // Shown once as a toast, like the old verify step did.
    LaunchedEffect(errorMessage) {
        if (errorMessage != null) {
            // For example, an errorMessage of "" shows networkError, while "Wrong code" is shown
            // as it is.
            Toast.makeText(context, errorMessage.ifEmpty { networkError }, Toast.LENGTH_SHORT).show()
            // The error is cleared right after the toast is shown, so the view model holds it only
            // until it has been displayed once.
            viewModel.clearError()
        }
    }

    Box(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)) {
        // The 96dp top padding keeps the title below the back button, which is drawn over this
        // column at 36dp from the top.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 96.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = stringResource(R.string.onboarding_login_phone_email),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineLarge.copy(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(Modifier.height(32.dp))

            // The raw input is stored untrimmed; only the hint below trims it, and the send
            // button's check ignores input made only of spaces.
            OutlinedTextField(
                value = viewModel.account,
                onValueChange = { viewModel.account = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = stringResource(R.string.account_verification_account_hint)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true
            )
            Spacer(Modifier.height(16.dp))

            // After the code is sent the same button sends it again.
            LoginButton(
                text = stringResource(
                    if (viewModel.isCodeSent) R.string.login_resend_code
                    else R.string.account_verification_send_code_button
                ),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface,
                borderColor = MaterialTheme.colorScheme.outline,
                onClick = { if (viewModel.account.isNotBlank()) viewModel.sendCode() },
                iconContent = { },
                isLoading = viewModel.isLoading && !viewModel.isCodeSent
            )

            // 验证码步骤
            if (viewModel.isCodeSent) {
                Text(
                    text = stringResource(R.string.login_code_sent_hint, viewModel.account.trim()),
                    modifier = Modifier.padding(vertical = 16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The number keyboard is only a hint to the input method; the value is stored as
                // typed, with no filtering.
                OutlinedTextField(
                    value = viewModel.code,
                    onValueChange = { viewModel.code = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = stringResource(R.string.account_verification_code_hint)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                Spacer(Modifier.height(24.dp))
                // Shows the shared isLoading flag. The send button above shows it only while
                // isCodeSent is false, so once a code is sent, a resend's loading state appears on
                // this button instead.
                LoginButton(
                    text = stringResource(R.string.login_button),
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                    borderColor = Color.Transparent,
                    onClick = {
                        if (isFakeLoginEnabled) {
                            // Fake login calls onSuccess even with a blank code and never touches
                            // the view model, so isLoginSuccess stays as it was.
                            onSuccess()
                        } else if (viewModel.code.isNotBlank()) {
                            // Runs only for a non-blank code. The outcome arrives through
                            // isLoginSuccess or errorMessage and is handled by the effects above,
                            // not by this call.
                            viewModel.login(context)
                        }
                    },
                    iconContent = { },
                    isLoading = viewModel.isLoading
                )
            }
        }

        // Placed after the Column in the Box so it is drawn on top of it at the top-left corner.
        CircularBackButton(
            onClick = onChangeEmail,
            modifier = Modifier
                .padding(start = 20.dp, top = 36.dp)
                .align(Alignment.TopStart)
        )
    }
}
