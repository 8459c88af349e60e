/*
 * Flags and message text for setup dialogs and a success notice.
 */
package app.settings

data class SetupState(
    val showSecurityQuestionDialog: Boolean = false,
    val showSuccessMessage: Boolean = false,
    val successMessage: String? = null
)
