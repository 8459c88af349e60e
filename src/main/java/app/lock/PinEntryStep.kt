/*
 * Two values in declaration order, ENTER before CONFIRM.
 */
package app.lock

/**
 * The two steps of entering a new code: first entry, then confirmation.
 */
enum class PinEntryStep {
    ENTER,
    CONFIRM
}
