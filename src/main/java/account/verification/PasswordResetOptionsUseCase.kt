/*
 * Passes the repository's flow of password reset options straight through to callers.
 */
package account.verification

import app.result.Result
import kotlinx.coroutines.flow.Flow
import repository.AccountRepository
import resetoption.ResetOption

class PasswordResetOptionsUseCase(
    private val repository: AccountRepository
) {
    /**
     * Get password reset options
     */
    fun fetchPasswordResetOptions(): Flow<List<ResetOption>> {
        // No blank-check happens here, unlike the send and verify use cases.
        return repository.getPasswordResetOptions()
    }
}
