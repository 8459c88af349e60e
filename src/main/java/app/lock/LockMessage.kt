/*
 * LockScreenContent colours ERROR messages with the error colour and SUCCESS messages with
 * primary.
 */
package app.lock

enum class MessageType {
    ERROR,
    SUCCESS
}

// A line shown on the lock screen, coloured by its type
data class LockMessage(val text: String, val type: MessageType)
