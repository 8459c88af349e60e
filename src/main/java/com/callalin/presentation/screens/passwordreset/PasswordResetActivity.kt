/*
 * Hosts the reset screen in Compose and turns the view model's one-shot events into activity work:
 * finishing with or without RESULT_OK, raising the biometric prompt, or showing toasts, dialogs
 * and customer service. The biometric outcome returns through the three listener callbacks to the
 * view model. The prompt's state is released whenever the screen stops.
 */
package com.callalin.presentation.screens.passwordreset

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.lifecycleScope
import app.passwordreset.compose.PasswordResetScreen
import com.callalin.activities.base.BaseComposeActivity
import com.callalin.lock.app.AppLockManager
import com.callalin.lock.app.BiometricAuthUtil
import com.callalin.presentation.viewmodels.passwordreset.PasswordResetEvent
import com.callalin.presentation.viewmodels.passwordreset.PasswordResetViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.ThemeContent
import util.CustomerServiceHelper

/**
 * Forgot PIN: the user proves who they are (biometric or a code sent to the account). Finishes
 * with RESULT_OK once verified, so the caller can let the user set a new PIN.
 */
class PasswordResetActivity : BaseComposeActivity(), BiometricAuthUtil.AuthResultListener {

    private val viewModel: PasswordResetViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemeContent {
                PasswordResetScreen(viewModel = viewModel, onNavigateBack = { finish() })
            }
        }
        // The collector is tied to lifecycleScope, so it ends when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    // Finishing without setResult leaves RESULT_CANCELED, so the caller does not
                    // go on to a new PIN.
                    PasswordResetEvent.NavigateBack -> finish()
                    PasswordResetEvent.SubmitClicked -> {
                        setResult(RESULT_OK)
                        finish()
                    }
                    // Sent when the biometric option is chosen.
                    PasswordResetEvent.ResendCodeClicked ->
                        AppLockManager.authenticateWithBiometric(this@PasswordResetActivity, this@PasswordResetActivity)
                    is PasswordResetEvent.ShowToast -> {
                        // A resource id of 0 means none was given, and the plain message is shown
                        // instead.
                        val text = if (event.stringResId != 0) getString(event.stringResId) else event.message
                        Toast.makeText(this@PasswordResetActivity, text, Toast.LENGTH_SHORT).show()
                    }
                    is PasswordResetEvent.ShowAccountVerificationHelpDialog ->
                        AlertDialog.Builder(this@PasswordResetActivity)
                            .setMessage(event.messageResId)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                    // The customer service link, opened as the app's other customer service
                    // entries do.
                    PasswordResetEvent.ContactUsClicked ->
                        CustomerServiceHelper.openFeedback(this@PasswordResetActivity)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Each callback only forwards the outcome; the view model decides what follows.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        viewModel.onBiometricSuccess()
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        viewModel.onBiometricError(errorCode, errString)
    }

    override fun onAuthenticationFailed() {
        viewModel.onBiometricFailed()
    }

    override fun onStop() {
        super.onStop()
        // Releases the biometric state on every stop; choosing biometric again afterwards calls
        // authenticateWithBiometric anew.
        AppLockManager.releaseBiometric()
    }
}
