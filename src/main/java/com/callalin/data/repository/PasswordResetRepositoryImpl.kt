/*
 * Provides the password-reset side of the account repository: a fixed list of reset options, the
 * account stored on the device, and two network calls that send and check a verification code.
 * Each suspend method runs on the IO dispatcher. Server-reported failures and thrown exceptions
 * both come back as an error result rather than being thrown, so callers only branch on success or
 * error. Error text prefers the server or exception message and falls back to a localized string.
 */
package com.callalin.data.repository

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Fingerprint
import app.api.VaultApi
import com.zenvaro.terence.sneaker.R
import com.callalin.application.SneakerApplication
import com.callalin.entity.request.SendCodeRequest
import com.callalin.entity.request.UserCheckCodeRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import app.result.Result
import repository.AccountRepository
import resetoption.ResetOption
import resetoption.ResetOptionType
import app.util.UserHelper

class PasswordResetRepositoryImpl(
    private val apiService: VaultApi,
    private val applicationContext: Context
) : AccountRepository {

    /**
     * Emits one fixed two-item list, biometric first and account verification second, then
     * completes.
     */
    override fun getPasswordResetOptions(): Flow<List<ResetOption>> =
        flowOf(
            listOf(
                ResetOption(
                    id = "biometric",
                    titleRes = R.string.password_reset_option_biometric_title,
                    descriptionRes = R.string.password_reset_option_biometric_description,
                    icon = Icons.Filled.Fingerprint,
                    type = ResetOptionType.BIOMETRIC
                ),
                ResetOption(
                    id = "verify_account",
                    titleRes = R.string.password_reset_option_verify_account_title,
                    descriptionRes = R.string.password_reset_option_verify_account_description,
                    icon = Icons.Filled.AccountCircle,
                    type = ResetOptionType.VERIFY_ACCOUNT
                )
            )
        )
            .flowOn(Dispatchers.IO)

    override suspend fun getMaskedUserAccount(): Result<String> =
        withContext(Dispatchers.IO) {
            try {
                // A missing stored account still yields success, carrying an empty string rather
                // than an error, so callers must handle an empty value.
                val account = UserHelper
                    .getStoredAccount(SneakerApplication.appContext())
                    .orEmpty()
                Result.SuccessResult(account)
            } catch (exception: Exception) {
                // Only an exception without a message falls back to the unknown_error string.
                Result.ErrorResult(
                    exception.message ?: applicationContext.getString(R.string.unknown_error)
                )
            }
        }

    override suspend fun sendVerificationCode(account: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val request = SendCodeRequest().apply {
                this.account = account
            }
            // awaitResult throws on transport failure, a non-2xx status or a null body, so the
            // check below is only reached with a parsed response.
            val result = apiService.sendCheckCode(request).awaitResult()
            if (result.isSuccess) {
                Result.SuccessResult(Unit)
            } else {
                // The server's msg is preferred; the generic network string appears only when msg
                // is null.
                Result.ErrorResult(
                    result.msg ?: applicationContext.getString(R.string.network_not_good)
                )
            }
        } catch (exception: Exception) {
            Result.ErrorResult(
                exception.message ?: applicationContext.getString(R.string.network_not_good)
            )
        }
    }

    override suspend fun checkVerificationCode(account: String, code: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val request = UserCheckCodeRequest().apply {
                    this.account = account
                    this.checkCode = code
                }
                // Handled the same way as sending: a server rejection and a thrown exception both
                // become an error result carrying the best available message.
                val result = apiService.checkCode(request).awaitResult()
                if (result.isSuccess) {
                    Result.SuccessResult(Unit)
                } else {
                    Result.ErrorResult(
                        result.msg ?: applicationContext.getString(R.string.network_not_good)
                    )
                }
            } catch (exception: Exception) {
                Result.ErrorResult(
                    exception.message ?: applicationContext.getString(R.string.network_not_good)
                )
            }
        }
}
