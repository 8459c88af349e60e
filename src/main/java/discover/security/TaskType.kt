/*
 * Seven security tasks; each value names the one feature whose setting decides that task's status.
 */
package discover.security

/**
 * A security task of the watch tower, each checked against its own feature.
 */
enum class TaskType {
    SET_PASSWORD,
    ENABLE_BIOMETRICS,
    ENABLE_DECOY_MODE,
    LOCAL_BACKUP,
    CLOUD_BACKUP,
    ENABLE_FACE_DOWN_LOCK,
    SET_BREAK_IN_ALERT
}
