/*
 * Lists every event in the password reset flow as a sealed hierarchy, so a `when` over them can be
 * exhaustive. Most events are singletons with no data, while the account, code, toast and
 * help-dialog events carry text or a string resource.
 */
package com.callalin.presentation.viewmodels.passwordreset

import androidx.annotation.StringRes

sealed class PasswordResetEvent {
    object NavigateBack : PasswordResetEvent()
    /**
     * As a data object, this one gets a generated toString that prints its name, unlike its
     * plain-object siblings.
     */
    data object ContactUsClicked : PasswordResetEvent()
    object Dismissed : PasswordResetEvent()
    object ResetCompleted : PasswordResetEvent()

    data class ShowToast(
        val message: String = "",
        @StringRes val stringResId: Int = 0
    ) : PasswordResetEvent()

    data class ShowAccountVerificationHelpDialog(@StringRes val messageResId: Int) : PasswordResetEvent()
    object DismissClicked : PasswordResetEvent()
    data class AccountChanged(val newAccount: String) : PasswordResetEvent()
    object SubmitClicked : PasswordResetEvent()

    data class VerificationCodeChanged(val code: String) : PasswordResetEvent()
    object ResendCodeClicked : PasswordResetEvent()
}
