/*
 * Holds the whole password reset screen as one immutable value: the current step, the offered
 * reset options, the verification state, a loading flag and an error string resource, with
 * defaults that form the starting screen.
 */
package com.callalin.presentation.viewmodels.passwordreset

import androidx.annotation.StringRes
import account.verification2.AccountVerificationState
import resetoption.ResetOption as AccountVerificationOption

data class PasswordResetScreenState(
    val currentStep: PasswordResetStep = PasswordResetStep.InitialStep,
    val resetOptions: List<AccountVerificationOption> = listOf(),
    val accountVerificationState: AccountVerificationState = AccountVerificationState(),
    val isLoading: Boolean = false,
    @StringRes val errorMessageResId: Int = 0,
)
