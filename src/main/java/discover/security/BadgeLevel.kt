/*
 * Four badge states whose ordinals run from 0 for LOCKED to 3 for MASTER.
 */
package discover.security

/**
 * The level a badge has reached; LOCKED until it is earned.
 */
enum class BadgeLevel {
    LOCKED,
    NOVICE,
    EXPERT,
    MASTER
}
