/*
 * Draws the account-verification step of a password reset as a stateless screen. Every text,
 * enabled flag and loading flag is passed in, and every edit or click goes back out through a
 * callback, so the caller owns the state and recomposes the screen with new values. The back arrow
 * in the top bar and the system back key both call onBackClicked. The send-code and verify buttons
 * each show a small spinner in place of their label while their loading flag is true, and they
 * stay disabled meanwhile. A code error message appears under the code field only when both the
 * error flag and a non-empty message are given.
 */
package app.passwordreset.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zenvaro.terence.sneaker.R

/**
 * The verify-account step: the account (e-mail or phone) the code goes to, the send-code button
 * with its countdown label, the code field and the verify button. All state comes from the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountVerificationStepContent(
    emailAddress: String,
    maskedEmail: String,
    isEmailEnabled: Boolean,
    onAccountChanged: (String) -> Unit,
    verificationCode: String,
    onVerificationCodeChanged: (String) -> Unit,
    sendCodeButtonText: String,
    isSendCodeButtonEnabled: Boolean,
    onSendCodeClicked: () -> Unit,
    isVerifyButtonEnabled: Boolean,
    onVerifyClicked: () -> Unit,
    onEmailPasswordResetClicked: () -> Unit,
    onBackClicked: () -> Unit,
    isSendCodeButtonLoading: Boolean,
    isVerifyCodeLoading: Boolean,
    isCodeError: Boolean,
    codeErrorMessage: String
) {
    // System back also returns to the option list.
    BackHandler(onBack = onBackClicked)

    // Scaffold measures the top bar and passes the space it takes as paddingValues. The column
    // applies that padding before its own 24/16dp padding, so the content starts below the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.account_verification_title)) },
                navigationIcon = {
                    IconButton(onClick = onBackClicked) {
                        // The auto-mirrored arrow flips to point the other way in right-to-left
                        // layouts.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back_content_description)
                        )
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // A stored account is shown masked and locked; with none on file the user types one.
            OutlinedTextField(
                value = if (isEmailEnabled) emailAddress else maskedEmail,
                onValueChange = onAccountChanged,
                modifier = Modifier.fillMaxWidth(),
                enabled = isEmailEnabled,
                label = { Text(text = stringResource(R.string.account_verification_account_hint)) },
                singleLine = true
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The code field and the send-code button share one row and are centred vertically on
            // each other.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the field all the width the button leaves. The field stays
                // editable while a send or verify is loading. The number keyboard is only an input
                // hint and does not stop pasted text, so onVerificationCodeChanged can still
                // receive non-digits.
                OutlinedTextField(
                    value = verificationCode,
                    onValueChange = onVerificationCodeChanged,
                    modifier = Modifier.weight(1f),
                    label = { Text(text = stringResource(R.string.account_verification_code_hint)) },
                    supportingText = if (isCodeError && codeErrorMessage.isNotEmpty()) {
                        { Text(text = codeErrorMessage) }
                    } else {
                        // With null the field has no supporting-text slot at all. isError still
                        // switches the field to the error colours when the flag is set but the
                        // message is empty.
                        null
                    },
                    isError = isCodeError,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )

                Spacer(modifier = Modifier.width(12.dp))

                // This button is disabled when the caller says so, for example while the countdown
                // in sendCodeButtonText runs, and also while a send is in flight, so a second send
                // cannot start before the first returns.
                Button(
                    onClick = onSendCodeClicked,
                    enabled = isSendCodeButtonEnabled && !isSendCodeButtonLoading
                ) {
                    // The 18dp spinner replaces the label only while loading. sendCodeButtonText
                    // shows again once isSendCodeButtonLoading turns false.
                    if (isSendCodeButtonLoading) {
                        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                    } else {
                        Text(text = sendCodeButtonText)
                    }
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // This is the full-width verify button. It follows the same rule as the send button:
            // it is disabled by the caller's flag or while a verification is loading, so
            // onVerifyClicked cannot fire twice for one request.
            Button(
                onClick = onVerifyClicked,
                modifier = Modifier.fillMaxWidth(),
                enabled = isVerifyButtonEnabled && !isVerifyCodeLoading
            ) {
                if (isVerifyCodeLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                } else {
                    Text(text = stringResource(R.string.account_verification_verify_button))
                }
            }

            // Opens the hint on where the code goes (phone or e-mail).
            TextButton(
                onClick = onEmailPasswordResetClicked,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                Text(text = stringResource(R.string.account_verification_help_link))
            }
        }
    }
}
