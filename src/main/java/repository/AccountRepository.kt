/*
 * The calls return app.result.Result, while the reset options come as a Flow that can emit new
 * lists.
 */
package repository

import app.result.Result
import kotlinx.coroutines.flow.Flow
import resetoption.ResetOption

/**
 * Account data for the password reset flow: the reset options, the stored account and the
 * send/check calls for the verification code.
 */
interface AccountRepository {
    fun getPasswordResetOptions(): Flow<List<ResetOption>>

    suspend fun getMaskedUserAccount(): Result<String>

    suspend fun sendVerificationCode(account: String): Result<Unit>

    suspend fun checkVerificationCode(account: String, code: String): Result<Unit>
}
