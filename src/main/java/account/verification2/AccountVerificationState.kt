/*
 * Immutable UI state for an account verification screen, covering account display, code entry,
 * send-code countdown, loading flags and code error.
 */
package account.verification2

data class AccountVerificationState(
    val actualAccount: String = "",
    val maskedAccount: String = "",
    val accountFieldEnabled: Boolean = false,
    val code: String = "",
    val sendCodeButtonEnabled: Boolean = false,
    val sendCodeButtonCountdown: Int = 0,
    val verifyButtonEnabled: Boolean = false,
    val loading: Boolean = false,
    val sendCodeButtonLoading: Boolean = false,
    val verifyCodeLoading: Boolean = false,
    val codeError: Boolean = false,
    val codeErrorMessage: String = ""
)
