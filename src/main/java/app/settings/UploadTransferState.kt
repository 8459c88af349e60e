/*
 * Describes a visibility flag, message text and up to two optional actions for an upload transfer.
 */
package app.settings

/**
 * Each action pairs a nullable target with nullable button text; by default the state is hidden
 * and the message is empty.
 */
data class UploadTransferState(
    val isVisible: Boolean = false,
    val message: String = "",
    val actionTarget: String? = null,
    val buttonText: String? = null,
    val secondaryActionTarget: String? = null,
    val secondaryButtonText: String? = null
)
