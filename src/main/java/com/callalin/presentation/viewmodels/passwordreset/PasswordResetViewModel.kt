/*
 * Drives a password reset screen through one state flow that the UI observes and one shared flow
 * of one-off events such as toasts, dialogs and navigation. On creation it collects the reset
 * options into state. Choosing the verify-account option loads a stored account and moves to the
 * email step, where user events lead to sending a code, a 60-second resend countdown and code
 * verification. Every state change goes through update with copy, so the nested verification state
 * is replaced rather than mutated. Some incoming events change state here, while others are
 * re-emitted on the event flow for the screen to act on.
 */
package com.callalin.presentation.viewmodels.passwordreset

import android.app.Application
import account.verification.PasswordResetOptionsUseCase
import account.verification.SendCodeUseCase
import account.verification.VerifyCodeUseCase
import account.verification2.AccountVerificationState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.Result.ErrorResult
import app.result.Result.SuccessResult
import util.AppUtils
import com.zenvaro.terence.sneaker.R
import com.callalin.application.SneakerApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import resetoption.ResetOption
import resetoption.ResetOptionType
import repository.AccountRepository

class PasswordResetViewModel(
    private val getPasswordResetOptionsUseCase: PasswordResetOptionsUseCase,
    private val sendVerificationCodeUseCase: SendCodeUseCase,
    private val checkVerificationCodeUseCase: VerifyCodeUseCase,
    private val passwordResetRepository: AccountRepository
) : ViewModel() {

    /**
     * Taken from the application singleton and used only to resolve the invalid-code message
     * string in checkVerificationCode.
     */
    private val application: Application = SneakerApplication.getInstance()

    private val state = MutableStateFlow(PasswordResetScreenState())
    val uiState: StateFlow<PasswordResetScreenState> = state.asStateFlow()

    /**
     * A MutableSharedFlow built with no arguments has no replay and no buffer. Each emit suspends
     * until every current collector has received it, and an event emitted while nothing collects
     * is dropped.
     */
    private val events = MutableSharedFlow<PasswordResetEvent>()
    val eventFlow: SharedFlow<PasswordResetEvent> = events.asSharedFlow()

    /**
     * Counted in seconds, because the countdown loop waits 1000 ms per step.
     */
    private val resendCooldown = 60
    /**
     * Holds the running countdown so that a new countdown or onCleared can cancel it.
     */
    private var resendJob: Job? = null

    init {
        observeOptions()
    }

    /**
     * On success, a blank stored account leaves the field editable with sending disabled. A
     * non-blank account locks the field and enables sending. On error the step is left unchanged,
     * the loading flags are cleared, and an error resource is both stored and shown as a toast.
     */
    private fun loadMaskedUserAccount() {
        viewModelScope.launch {
            when (val res = passwordResetRepository.getMaskedUserAccount()) {
                is SuccessResult -> {
                    val account = res.data
                    val isAccountEmpty = account.isBlank()
                    // If masking returns null for a non-blank account, the masked value becomes an
                    // empty string rather than the raw account.
                    val maskedAccount = if (!isAccountEmpty) AppUtils.maskPhoneOrEmail(account) ?: "" else ""
                    state.update {
                        it.copy(
                            currentStep = PasswordResetStep.EmailStep,
                            accountVerificationState = it.accountVerificationState.copy(
                                actualAccount = account,
                                maskedAccount = maskedAccount,
                                accountFieldEnabled = isAccountEmpty,
                                sendCodeButtonEnabled = !isAccountEmpty,
                                sendCodeButtonCountdown = 0
                            )
                        )
                    }
                }
                is ErrorResult -> {
                    state.update { it.copy(accountVerificationState = it.accountVerificationState.copy(accountFieldEnabled = true, loading = false, ),
                        isLoading = false, errorMessageResId = R.string.account_verification_api_error_default) }
                    events.emit(PasswordResetEvent.ShowToast(stringResId = R.string.account_verification_api_error_default))
                }
            }
        }
    }

    /**
     * Picks the help text by whether AppUtils treats the account as a phone number; any other
     * non-blank account gets the email message.
     */
    private suspend fun emitAccountHelp() {
        val account = state.value.accountVerificationState.actualAccount
        if (account.isBlank()) {
            events.emit(PasswordResetEvent.ShowToast(stringResId = R.string.account_verification_error_account_empty))
            return
        }
        val messageResId = if (AppUtils.isPhoneNumber(account)) {
            R.string.account_verification_help_dialog_mobile_message
        } else {
            R.string.account_verification_help_dialog_email_message
        }
        events.emit(PasswordResetEvent.ShowAccountVerificationHelpDialog(messageResId))
    }

    /**
     * Reads one snapshot of the verification state before the suspending call, so edits made
     * during the call are not used for this request.
     */
    private suspend fun sendVerificationCode() {
        val account = state.value.accountVerificationState
        if (account.actualAccount.isBlank()) {
            events.emit(PasswordResetEvent.ShowToast(stringResId = R.string.account_verification_error_account_empty))
            return
        }
        state.update { it.copy(accountVerificationState = it.accountVerificationState.copy(sendCodeButtonLoading = true)) }
        when (val res = sendVerificationCodeUseCase.sendCode(account.actualAccount)) {
            is SuccessResult -> startResendCountdown()
            is ErrorResult -> {
                // A null error message is stored as an empty string, and codeError is set so the
                // UI can show it.
                val errorMsg = res.message ?: ""
                state.update {
                    it.copy(
                        accountVerificationState = it.accountVerificationState.copy(codeError = true, codeErrorMessage = errorMsg)
                    )
                }
            }
        }
        // Runs after both outcomes, so the send button's loading flag is cleared whether the
        // request succeeded or failed.
        state.update { it.copy(accountVerificationState = it.accountVerificationState.copy(sendCodeButtonLoading = false)) }
    }

    private suspend fun checkVerificationCode() {
        val account = state.value.accountVerificationState
        if (account.actualAccount.isBlank()) {
            events.emit(PasswordResetEvent.ShowToast(stringResId = R.string.account_verification_error_account_empty))
            return
        }
        // Rejects codes shorter than 4 characters without a network call, although the verify
        // button itself is enabled only at 6 digits.
        if (account.code.length < 4) {
            state.update {
                it.copy(
                    accountVerificationState = it.accountVerificationState.copy(
                        codeError = true,
                        codeErrorMessage = application.getString(R.string.account_verification_error_code_invalid)
                    )
                )
            }
            return
        }

        state.update { it.copy(accountVerificationState = it.accountVerificationState.copy(verifyCodeLoading = true, codeError = false)) }
        when (val res = checkVerificationCodeUseCase.verifyCode(account.actualAccount, account.code)) {
            is SuccessResult ->
                events.emit(PasswordResetEvent.SubmitClicked)
            is ErrorResult -> {
                val errorMsg = res.message ?: ""
                state.update {
                    it.copy(
                        accountVerificationState = it.accountVerificationState.copy(verifyCodeLoading = false, codeError = true, codeErrorMessage = errorMsg)
                    )
                }
            }
        }
        // Clears the loading flag on both paths, including success, which the error branch does
        // not cover.
        state.update { it.copy(accountVerificationState = it.accountVerificationState.copy(verifyCodeLoading = false)) }
    }

    /**
     * Each emission from the options flow replaces resetOptions. isLoading is cleared only once
     * the flow completes, so it stays true while the flow remains open.
     */
    private fun observeOptions() {
        viewModelScope.launch {
            state.update { it.copy(isLoading = true) }
            getPasswordResetOptionsUseCase.fetchPasswordResetOptions().collect { options ->
                state.update { it.copy(resetOptions = options) }
            }
            state.update { it.copy(isLoading = false) }
        }
    }

    private fun startResendCountdown() {
        // Cancelling the previous job first keeps two countdowns from writing the same fields at
        // once.
        resendJob?.cancel()
        resendJob = viewModelScope.launch {
            state.update { it.copy(accountVerificationState = it.accountVerificationState.copy(sendCodeButtonEnabled = false, sendCodeButtonCountdown = resendCooldown, sendCodeButtonLoading = true)) }
            // With resendCooldown at 60, the values 60, 59 … 1 are each shown for about one
            // second, for a total of roughly a minute.
            for (i in resendCooldown downTo 1) {
                state.update { it.copy(accountVerificationState = it.accountVerificationState.copy(sendCodeButtonCountdown = i)) }
                delay(1000)
            }
            // After the loop the countdown resets to 0, and the button is re-enabled only if an
            // account is present at that moment.
            state.update {
                val curr = it.accountVerificationState.copy(sendCodeButtonCountdown = 0)
                it.copy(
                    accountVerificationState = curr.copy(
                        sendCodeButtonEnabled = !curr.actualAccount.isBlank()
                    )
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        resendJob?.cancel()
    }

    fun onBiometricError(errorCode: Int, errString: CharSequence) {
        // The message is built from the platform's error string, not from a string resource.
        viewModelScope.launch { events.emit(PasswordResetEvent.ShowToast(message = "Biometric error: $errString")) }
    }

    fun onBiometricFailed() {
        viewModelScope.launch { events.emit(PasswordResetEvent.ShowToast(stringResId = R.string.biometric_auth_failed_toast)) }
    }

    fun onBiometricSuccess() {
        // A biometric success is reported the same way as a successful code check.
        viewModelScope.launch { events.emit(PasswordResetEvent.SubmitClicked) }
    }

    fun onBackPressed() {
        // Back presses routed here emit ContactUsClicked, not NavigateBack.
        viewModelScope.launch { events.emit(PasswordResetEvent.ContactUsClicked) }
    }

    /**
     * Each call launches its own coroutine, so an event can be handled while an earlier one is
     * still suspended in a send or verify call.
     */
    fun onEvent(event: PasswordResetEvent) {
        viewModelScope.launch {
            when (event) {
                is PasswordResetEvent.AccountChanged -> {
                    val newAccount = event.newAccount
                    // Unlike loadMaskedUserAccount, a null from masking falls back to the raw
                    // input here.
                    val maskedAccount = AppUtils.maskPhoneOrEmail(newAccount) ?: newAccount
                    // verifyButtonEnabled is recomputed here because it depends on both the
                    // account and the code. It is true only with a 6-digit code and a non-blank
                    // account.
                    state.update { it.copy(accountVerificationState = it.accountVerificationState.copy(actualAccount = newAccount, maskedAccount = maskedAccount, sendCodeButtonEnabled = !newAccount.isBlank(), verifyButtonEnabled = it.accountVerificationState.code.length == 6 && !newAccount.isBlank())) }
                }
                is PasswordResetEvent.VerificationCodeChanged -> {
                    // For example, "12a3-4567" keeps only digits to give "1234567", then take(6)
                    // gives "123456". The update below also clears any earlier code error.
                    val code = event.code.filter { it.isDigit() }.take(6)
                    state.update { it.copy(accountVerificationState = it.accountVerificationState.copy(code = code, verifyButtonEnabled = code.length == 6 && !it.accountVerificationState.actualAccount.isBlank(), codeError = false, codeErrorMessage = "")) }
                }
                is PasswordResetEvent.ResendCodeClicked ->
                    events.emit(PasswordResetEvent.ResendCodeClicked)
                is PasswordResetEvent.DismissClicked -> sendVerificationCode()
                is PasswordResetEvent.Dismissed -> checkVerificationCode()
                is PasswordResetEvent.ResetCompleted -> emitAccountHelp()
                is PasswordResetEvent.NavigateBack -> {
                    // From the verification step, go back to the option list instead of leaving the screen
                    if (state.value.currentStep == PasswordResetStep.EmailStep) {
                        // Replacing the verification state with a fresh instance drops the
                        // account, code, error and countdown fields in one step.
                        state.update {
                            it.copy(
                                currentStep = PasswordResetStep.InitialStep,
                                accountVerificationState = AccountVerificationState()
                            )
                        }
                    } else {
                        // From any other step, the screen decides where back navigation goes.
                        events.emit(PasswordResetEvent.NavigateBack)
                    }
                }
                is PasswordResetEvent.SubmitClicked ->
                    events.emit(PasswordResetEvent.SubmitClicked)
                is PasswordResetEvent.ShowToast -> events.emit(event)
                is PasswordResetEvent.ShowAccountVerificationHelpDialog -> events.emit(event)
                is PasswordResetEvent.ContactUsClicked -> events.emit(event)
            }
        }
    }

    /**
     * BIOMETRIC emits ResendCodeClicked for the screen, VERIFY_ACCOUNT starts loading the stored
     * account in a further coroutine, and every other type is ignored.
     */
    fun onOptionSelected(option: ResetOption) {
        viewModelScope.launch {
            when (option.type) {
                ResetOptionType.BIOMETRIC ->
                    events.emit(PasswordResetEvent.ResendCodeClicked)
                ResetOptionType.VERIFY_ACCOUNT ->
                    loadMaskedUserAccount()
                else -> {}
            }
        }
    }
}
