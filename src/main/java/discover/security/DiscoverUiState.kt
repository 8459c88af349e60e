/*
 * Snapshot of the discover screen's state, where the defaults describe an idle, empty screen with
 * no error and the primary lock off.
 */
package discover.security

data class DiscoverUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val taskCategories: List<SecurityTaskCategory> = emptyList(),
    val securityScoreInfo: SecurityScoreInfo? = null,
    val badges: List<BadgeInfo> = emptyList(),
    val isPrimaryLockEnabled: Boolean = false,
    val lastCompletedTaskType: TaskType? = null,
    val lastCompletedTaskScore: Int? = null,
    val levelJustChanged: Boolean = false,
    val newBadgeUnlocked: Boolean = false
)
