package account.verification

import app.result.Result
import repository.AccountRepository

/**
 * Use case for sending a verification code for an account
 */
class SendCodeUseCase(
    private val repository: AccountRepository
) {
    /**
     * Send verification code for the given account
     * @param account User account
     * @return Send result
     */
    suspend fun sendCode(account: String): Result<*> {
        // Blank includes empty and whitespace-only accounts; these fail here and never reach the
        // repository.
        if (account.isBlank()) {
            return Result.ErrorResult("Account cannot be empty")
        }
        
        return repository.sendVerificationCode(account)
    }
}
