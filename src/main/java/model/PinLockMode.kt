/*
 * Three fixed states, one of which decides which screen the activity draws.
 */
package model

/**
 * Which screen PinLockActivity shows.
 */
enum class PinLockMode {
    UNLOCK,
    SETUP,
    SETUP_SUCCESS
}
