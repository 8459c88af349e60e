/*
 * Names the two steps of the reset flow; the screen state starts on InitialStep.
 */
package com.callalin.presentation.viewmodels.passwordreset

sealed class PasswordResetStep {
    object InitialStep : PasswordResetStep()
    object EmailStep : PasswordResetStep()
}
