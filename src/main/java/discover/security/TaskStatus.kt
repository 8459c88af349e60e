package discover.security

/**
 * Whether a security task is done.
 */
enum class TaskStatus {
    DONE,
    TODO,
    PARTIAL
}
