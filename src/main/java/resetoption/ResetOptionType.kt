/*
 * The kind of reset option: biometric or account verification.
 */
package resetoption

enum class ResetOptionType {
    BIOMETRIC,
    VERIFY_ACCOUNT
}
