/*
 * Holds the login page's fields as Compose mutable state, so the screen recomposes when they
 * change, and calls LoginRepository for the code flow. The flow is sendCode, which sets
 * isCodeSent, followed by login. Both trim their inputs and hold isLoading true around the
 * request. Any failure is stored in error, which the screen reads with getErrorMessage and resets
 * with clearError.
 */
package com.callalin.presentation.viewmodels

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.UserHelper
import com.callalin.data.repository.login.LoginRepository
import com.callalin.entity.response.ApiResponse
import com.callalin.entity.response.UserInfo
import com.callalin.service.InfoInitService
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * State of the onboarding login page. The screen reads it as Compose state.
 */
class OnboardingLoginViewModel(private val repository: LoginRepository) : ViewModel() {

    // No carrier one-key login SDK is built in, so there is nothing to initialize.
    var needsOneKeyInit by mutableStateOf(false)
        private set

    // Set by the phone/email button; the screen then navigates and calls onLoggedIn.
    var isLoggedIn by mutableStateOf(false)
        private set

    /**
     * Null means there is no error to show.
     */
    private var error by mutableStateOf<String?>(null)

    // Phone/e-mail code login: what the user typed.
    var account by mutableStateOf("")
    var code by mutableStateOf("")

    var isCodeSent by mutableStateOf(false)
        private set

    var isLoading by mutableStateOf(false)
        private set

    // Set once the server has logged the user in (registering a new account if needed).
    var isLoginSuccess by mutableStateOf(false)
        private set

    fun getErrorMessage(): String? = error

    fun initOneKey(context: Context, onSuccess: () -> Unit) {
        needsOneKeyInit = false
    }

    fun onPhoneEmailClick() {
        isLoggedIn = true
    }

    /**
     * Lowering the flag lets the next click trigger navigation again.
     */
    fun onLoggedIn() {
        isLoggedIn = false
    }

    fun clearError() {
        error = null
    }

    // An empty error means the request failed without a message from the server.
    fun sendCode() {
        // isLoading goes back to false only after the flow has completed or its error has been
        // caught, so it spans the whole request. catch handles only errors from the repository
        // flow; an exception thrown inside collect is not caught here.
        isLoading = true
        viewModelScope.launch {
            repository.sendCode(account.trim())
                .catch { error = "" }
                .collect {
                    // An emission that is not an ApiResponse counts as a failure with an empty
                    // message. isCodeSent is never set back to false here, so a later failed
                    // resend leaves it true.
                    val response = it as? ApiResponse<*>
                    if (response != null && response.isSuccess) {
                        isCodeSent = true
                    } else {
                        error = response?.msg.orEmpty()
                    }
                }
            isLoading = false
        }
    }

    // On success the user is stored and InfoInitService started, as the old verify step did.
    fun login(context: Context) {
        // The application context is used because the coroutine may finish after the screen is
        // gone.
        val appContext = context.applicationContext
        isLoading = true
        viewModelScope.launch {
            repository.checkCode(account.trim(), code.trim())
                .catch { error = "" }
                .collect {
                    val response = it as? ApiResponse<*>
                    // Success needs all three: a response, isSuccess, and data that is a UserInfo.
                    // A successful response without user data counts as a failure, using its msg.
                    val user = response?.data as? UserInfo
                    if (response != null && response.isSuccess && user != null) {
                        // The user is stored before InfoInitService starts and before
                        // isLoginSuccess is raised.
                        UserHelper.saveUserInfo(appContext, user)
                        appContext.startService(Intent(appContext, InfoInitService::class.java))
                        isLoginSuccess = true
                    } else {
                        error = response?.msg.orEmpty()
                    }
                }
            isLoading = false
        }
    }

    // No sign-in SDK answering through activity results is built in, so nothing is handled.
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
