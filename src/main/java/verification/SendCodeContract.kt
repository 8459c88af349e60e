/*
 * Two steps for one account: sendCode comes first, then checkCode with the code that was received
 * for that same account.
 */
package verification

/**
 * Sends a verification code to an account and checks the code entered for it.
 */
interface SendCodeContract {
  fun sendCode(account: String)

  fun checkCode(account: String, code: String)
}
