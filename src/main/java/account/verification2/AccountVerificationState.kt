package account.verification2

/**
 * Immutable screen state; defaults leave every button and field disabled and nothing loading.
 */
data class AccountVerificationState(
    val actualAccount: String = "",
    val maskedAccount: String = "",
    val isAccountFieldEnabled: Boolean = false,
    val code: String = "",
    val isSendCodeButtonEnabled: Boolean = false,
    val sendCodeButtonCountdown: Int = 0,
    val isVerifyButtonEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val isSendCodeButtonLoading: Boolean = false,
    val isVerifyCodeLoading: Boolean = false,
    val isCodeError: Boolean = false,
    val codeErrorMessage: String = ""
)
