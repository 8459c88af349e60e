package account.verification

import app.result.Result
import repository.AccountRepository

class VerifyCodeUseCase(
    private val repository: AccountRepository
) {
    /**
     * Verify verification code
     * @param account User account
     * @param code Entered verification code
     * @return Verification result
     */
    suspend fun verifyCode(account: String, code: String): Result<*> {
        // Account is checked before code, so if both are blank only the account error returns, and
        // the repository is never called.
        if (account.isBlank()) {
            return Result.ErrorResult("Account cannot be empty")
        }
        
        if (code.isBlank()) {
            return Result.ErrorResult("Verification code cannot be empty")
        }
        
        return repository.checkVerificationCode(account, code)
    }
}
