/*
 * Tracks the user's progress through a fixed checklist of app-protection tasks and exposes it as
 * one UI state flow. buildTasks defines the categories and the point value of each task.
 * refreshProgress re-reads each task's live setting from the lock manager, the backup manager, the
 * stats helper and the injected repositories. From those results it derives the score, the
 * progress fraction, the level and the badges, plus one-shot feedback flags that the screen clears
 * through the clear and mark methods. Every change to _uiState replaces the whole snapshot with
 * copy, so collectors never see a half-updated state.
 */
package com.callalin.presentation.screens.discover

import com.callalin.data.repository.lock.SecurityRepository
import android.app.Application
import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Masks
import androidx.compose.material.icons.filled.MilitaryTech
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.ReportProblem
import androidx.compose.material.icons.filled.ScreenRotation
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.backup.BackupManager
import app.backup.BackupManagerProvider
import com.zenvaro.terence.sneaker.R
import com.callalin.application.SneakerApplication
import com.callalin.lock.app.AppLockManager
import usecase.GetLockEnabledUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import discover.security.BadgeInfo
import discover.security.BadgeLevel
import discover.security.DiscoverUiState
import discover.security.SecurityScoreInfo
import discover.security.SecurityTaskCategory
import discover.security.SecurityTaskItem
import discover.security.TaskStatus
import discover.security.TaskType
import stats.AppStats
import util.AppUtils

class WatchTowerViewModel : ViewModel(), KoinComponent {

    /**
     * The state starts with isLoading true so the screen can show a loader. securityScoreInfo
     * stays null until the first refresh finishes, and loadIfNeeded relies on that.
     */
    private val _uiState = MutableStateFlow(DiscoverUiState(isLoading = true))
    val uiStateFlow: StateFlow<DiscoverUiState> = _uiState.asStateFlow()

    private val application: Application = SneakerApplication.getApp()
    /**
     * The LOCAL_BACKUP task is DONE exactly when hasBackup() on this handler returns true.
     */
    private var backupManager: BackupManager = BackupManagerProvider.createBackupHandler(application)

    /**
     * checkTaskCompleted takes the first value of this use case's flow to decide the
     * ENABLE_FACE_DOWN_LOCK task.
     */
    private val settingsRepository: GetLockEnabledUseCase by inject()
    private val securityRepository: SecurityRepository by inject()

    /**
     * Each of these icons is used for both a level and the matching badge, so a tier looks the
     * same in both places.
     */
    private val militaryTechIcon = Icons.Default.MilitaryTech
    private val workspacePremiumIcon = Icons.Default.WorkspacePremium
    private val securityIcon = Icons.Default.Security

    companion object

    /**
     * Calls initialize() only if the security score has not been loaded yet.
     */
    fun loadIfNeeded(context: Context) {
        // Only refreshProgress sets securityScoreInfo, so a non-null value means a refresh has
        // completed. A second call made while the first refresh is still running will start
        // another load.
        if (_uiState.value.securityScoreInfo != null) return
        initialize(context)
    }

    private fun initialize(context: Context) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // refreshProgress launches its own coroutine and returns without waiting for it, so
            // the three clear calls below act on the state as it is at that moment.
            refreshProgress(context)
            clearCompletionFeedback()
            clearLevelChangeFlag()
            markBadgesSeen()
        }
    }

    fun markBadgesSeen() {
        // The flag is only written when it is set, which avoids a redundant emission and log line.
        if (_uiState.value.newBadgeUnlocked) {
            AppUtils.log("WatchTowerVM", "Marking badges as seen.")
            _uiState.update { it.copy(newBadgeUnlocked = false) }
        }
    }

    /**
     * Reads one snapshot of the state, re-queries every task, rebuilds the categories, score,
     * level and badges from the results, and publishes everything in a single update.
     */
    fun refreshProgress(context: Context): Unit {
        viewModelScope.launch {
            val state = _uiState.value
            // On the first load there is no previous state, so prevPoints is 0 and both previous
            // maps are empty.
            val prevPoints = state.securityScoreInfo?.score ?: 0
            val prevLevelName = state.securityScoreInfo?.levelName
            val prevTaskMap = state.taskCategories.flatMap { it.tasks }.associate { it.type to it.status }
            val prevBadgeMap = state.badges.associate { it.name to it.level }

            val isLocked = withContext(Dispatchers.IO) { AppLockManager.isAnyLockEnabled() }
            // The first run builds the task list. Later runs reuse the categories already in
            // state, so which tasks exist (for example the biometric one) is fixed after the first
            // load.
            val pendingTasks = state.taskCategories.ifEmpty { buildTasks(context) }.flatMap { it.tasks }
            val newTaskStatus = withContext(Dispatchers.IO) {
                // All task checks run concurrently with async and are collected into a map keyed
                // by task type.
                pendingTasks.map { task -> async { task.type to checkTaskCompleted(task.type) } }.awaitAll().toMap()
            }

            // Points come from a fresh buildTasks list and are compared with the previous score.
            // On the first load any finished task counts, for example a password alone gives 100 >
            // 0.
            val isTaskCompleted = countCompletedPoints(context, newTaskStatus) > prevPoints
            // Last task that switched to DONE since the previous refresh
            val newTapLevelType = if (isTaskCompleted) {
                // toMap keeps insertion order, so "last" follows the category order. If
                // SET_PASSWORD and CLOUD_BACKUP both just became DONE, CLOUD_BACKUP is chosen.
                newTaskStatus.keys.lastOrNull { newTaskStatus[it] == TaskStatus.DONE && prevTaskMap[it] != TaskStatus.DONE }
            } else {
                null
            }
            val newTapLevelPoints = newTapLevelType?.let { taskType ->
                buildTasks(context).flatMap { it.tasks }.firstOrNull { it.type == taskType }?.scorePoints
            }

            // This pass queries each task's status again, one after another, instead of reusing
            // newTaskStatus. computeScoreAsync and allTasksDone query a third and fourth time.
            val newTaskCategories = state.taskCategories.ifEmpty { buildTasks(context) }.map { category ->
                val updatedTasks = category.tasks.map { task ->
                    task.copy(status = checkTaskCompleted(task.type))
                }
                val score = computeScoreAsync(updatedTasks.map { it.type to it.scorePoints })
                val categoryCompleteStatus = allTasksDone(updatedTasks.map { it.type })
                // A category is expanded when it still has open tasks or when it holds the task
                // that just completed, so that task stays visible. Each refresh overrides any
                // manual toggle.
                val shouldExpand = updatedTasks.any { it.status != TaskStatus.DONE } || newTapLevelType?.let { tapType -> updatedTasks.any { it.type == tapType } } == true
                category.copy(tasks = updatedTasks, currentScoreAchieved = score, isCompleted = categoryCompleteStatus, isExpanded = shouldExpand)
            }

            val allTasks = newTaskCategories.flatMap { it.tasks }
            // Totals come from the scores fixed when the tasks were built: 1100 with biometrics
            // available, 900 without.
            val newTotalScore = newTaskCategories.sumOf { it.totalScore }
            val newPointsAchieved = newTaskCategories.sumOf { it.currentScoreAchieved }

            val completedCount = allTasks.count { it.status == TaskStatus.DONE }
            val todoCount = allTasks.count { it.status != TaskStatus.DONE }
            // Example: with 400 of 1100 points achieved, progress is 400 / 1100 ≈ 0.36. A zero
            // total gives 0 instead of dividing by zero.
            val newProgress = if (newTotalScore > 0) newPointsAchieved.toFloat() / newTotalScore.toFloat() else 0f

            // Completion feedback is reported only if the recomputed score actually rose above the
            // previous snapshot.
            val justCompletedType = if (newPointsAchieved > prevPoints) newTapLevelType else null
            val justCompletedScore = if (newPointsAchieved > prevPoints) newTapLevelPoints else null

            val isAllTasksDone = todoCount == 0
            // The cases are checked in order: Master needs every task done, regardless of score;
            // otherwise 500 or more points gives Expert.
            val newSecurityLevelResId = when {
                isAllTasksDone -> R.string.security_level_master
                newPointsAchieved >= 500 -> R.string.security_level_expert
                else -> R.string.security_level_novice
            }
            val newLevelName = context.getString(newSecurityLevelResId)
            // The comparison uses the localized name. On the first load prevLevelName is null, so
            // levelJustChanged is always true then.
            val isLevelChanged = newLevelName != prevLevelName
            val newLevelIcon = when (newSecurityLevelResId) {
                R.string.security_level_master -> securityIcon
                R.string.security_level_expert -> workspacePremiumIcon
                else -> militaryTechIcon
            }

            val securityInfo = SecurityScoreInfo(newPointsAchieved, newProgress, newLevelName, newLevelIcon, completedCount, todoCount)

            // Existing badges are carried forward so that an unlock, once made, persists. The
            // first run starts from three locked badges.
            val updatedBadges = applyBadgeUnlocks(context, newPointsAchieved, completedCount, isAllTasksDone, state.badges.ifEmpty { buildBadges(context) })
            val isBadgeUnlocked = updatedBadges.any {
                val prevLevel = prevBadgeMap[it.name]
                // On the first load prevBadgeMap is empty, so prevLevel is null and badges
                // unlocked during that load do not raise newBadgeUnlocked.
                prevLevel == BadgeLevel.LOCKED && it.level != BadgeLevel.LOCKED
            }
            AppUtils.log("WatchTowerVM", "Refresh complete. Level: $newLevelName (Changed: $isLevelChanged), New Badge: $isBadgeUnlocked, Score: $newPointsAchieved, NewlyCompleted: $justCompletedType")
            // All derived values are written together, so the UI never mixes a new score with old
            // badges.
            _uiState.update {
                it.copy(
                    isLoading = false,
                    taskCategories = newTaskCategories,
                    securityScoreInfo = securityInfo,
                    badges = updatedBadges,
                    isPrimaryLockEnabled = isLocked,
                    lastCompletedTaskType = justCompletedType,
                    lastCompletedTaskScore = justCompletedScore,
                    levelJustChanged = isLevelChanged, 
                    newBadgeUnlocked = isBadgeUnlocked 
                )
            }
        }
    }

    /**
     * Only the category whose id matches flips. An unknown id leaves the list unchanged, and the
     * next refresh recomputes isExpanded anyway.
     */
    fun toggleCategoryExpanded(categoryId: String): Unit {
        _uiState.update { currentState ->
            currentState.copy(
                taskCategories = currentState.taskCategories.map {
                    if (it.id == categoryId) it.copy(isExpanded = !it.isExpanded) else it
                }
            )
        }
    }

    fun clearCompletionFeedback() {
        // Both feedback fields are cleared together, since the UI uses them as a pair.
        if (_uiState.value.lastCompletedTaskType != null || _uiState.value.lastCompletedTaskScore != null) {
            AppUtils.log("WatchTowerVM", "Clearing completion feedback.")
            _uiState.update { it.copy(lastCompletedTaskType = null, lastCompletedTaskScore = null) }
        }
    }

    fun clearLevelChangeFlag() {
        if (_uiState.value.levelJustChanged) {
            AppUtils.log("WatchTowerVM", "Clearing level change flag.")
            _uiState.update { it.copy(levelJustChanged = false) }
        }
    }

    private suspend fun checkTaskCompleted(type: TaskType): TaskStatus = withContext(Dispatchers.IO) {
        when (type) {
            TaskType.SET_PASSWORD -> if (AppLockManager.isAnyLockEnabled()) TaskStatus.DONE else TaskStatus.TODO
            TaskType.ENABLE_BIOMETRICS -> if (AppLockManager.isBiometricLockEnabled()) TaskStatus.DONE else TaskStatus.TODO
            TaskType.ENABLE_DECOY_MODE -> if (AppLockManager.isAnyDecoyEnabled()) TaskStatus.DONE else TaskStatus.TODO
            TaskType.LOCAL_BACKUP -> if (backupManager.hasBackup()) TaskStatus.DONE else TaskStatus.TODO
            TaskType.CLOUD_BACKUP -> if (AppStats.isCloudSyncEnabled(application)) TaskStatus.DONE else TaskStatus.TODO
            TaskType.ENABLE_FACE_DOWN_LOCK -> {
                val isFaceDownLockEnabled = settingsRepository.invoke().first()
                if (isFaceDownLockEnabled == true) TaskStatus.DONE else TaskStatus.TODO
            }
            TaskType.SET_BREAK_IN_ALERT -> {
                val isBreakInAlertEnabled = securityRepository.breakInAlertFlow().first()
                if (isBreakInAlertEnabled == true) TaskStatus.DONE else TaskStatus.TODO
            }
        }
    }

    /**
     * Re-checks every task and sums the points of those that are DONE. Example: with LOCAL_BACKUP
     * (100) done and CLOUD_BACKUP (250) not done, the result is 100.
     */
    private suspend fun computeScoreAsync(items: List<Pair<TaskType, Int>>): Int = withContext(Dispatchers.IO) {
        items.sumOf { (taskType, points) ->
            if (checkTaskCompleted(taskType) == TaskStatus.DONE) points else 0
        }
    }

    /**
     * Points per type come from buildTasks rather than from the state. A type that is missing from
     * statusMap adds nothing.
     */
    private fun countCompletedPoints(context: Context, statusMap: Map<TaskType, TaskStatus>): Int {
        val allTasks = buildTasks(context).flatMap { it.tasks }
        return allTasks.filter { statusMap[it.type] == TaskStatus.DONE }.sumOf { it.scorePoints }
    }

    private suspend fun allTasksDone(types: List<TaskType>): Boolean = withContext(Dispatchers.IO) {
        // An empty list gives true, because all is vacuously true.
        types.all { checkTaskCompleted(it) == TaskStatus.DONE }
    }

    /**
     * Every badge starts locked, and refreshProgress unlocks them. The expert description is
     * formatted with the 500-point figure.
     */
    private fun buildBadges(context: Context): List<BadgeInfo> = listOf(
        BadgeInfo(
            name = context.getString(R.string.watchtower_badge_name_novice),
            description = context.getString(R.string.watchtower_badge_desc_novice),
            icon = militaryTechIcon,
            level = BadgeLevel.LOCKED
        ),
        BadgeInfo(
            name = context.getString(R.string.watchtower_badge_name_expert),
            description = context.getString(R.string.watchtower_badge_desc_expert, 500),
            icon = workspacePremiumIcon,
            level = BadgeLevel.LOCKED
        ),
        BadgeInfo(
            name = context.getString(R.string.watchtower_badge_name_master),
            description = context.getString(R.string.watchtower_badge_desc_master),
            icon = securityIcon,
            level = BadgeLevel.LOCKED
        )
    )

    private fun applyBadgeUnlocks(
        context: Context,
        score: Int,
        completedCount: Int,
        allDone: Boolean,
        currentBadges: List<BadgeInfo>
    ): List<BadgeInfo> = currentBadges.map {
        // A badge that is already unlocked is returned unchanged, so this method never relocks
        // one.
        if (it.level != BadgeLevel.LOCKED) return@map it

        // Badges are matched by their localized name, so a badge whose stored name matches none of
        // the three strings is kept as it is. Example: score 550 with 3 tasks done, but not all of
        // them, unlocks Novice and Expert while Master stays locked.
        when (it.name) {
            context.getString(R.string.watchtower_badge_name_novice) ->
                if (completedCount >= 1) it.copy(level = BadgeLevel.NOVICE) else it

            context.getString(R.string.watchtower_badge_name_expert) ->
                if (score > 500) it.copy(level = BadgeLevel.EXPERT) else it

            context.getString(R.string.watchtower_badge_name_master) ->
                if (allDone) it.copy(level = BadgeLevel.MASTER) else it

            else -> it
        }
    }

    /**
     * Assigns points to each security feature.
     * - Simple Tasks: 100
     * - Medium Difficulty Tasks: 150
     * - Hard Tasks: 200-250
     */
    private fun buildTasks(context: Context): List<SecurityTaskCategory> {
        // This list is mutable so the biometric task can be added conditionally.
        val category1Tasks = mutableListOf<SecurityTaskItem>().apply {
            add(
                SecurityTaskItem(
                    type = TaskType.SET_PASSWORD,
                    titleResId = R.string.watchtower_task_title_set_password,
                    descriptionResId = R.string.watchtower_task_desc_set_password,
                    icon = Icons.Default.Lock,
                    status = TaskStatus.TODO,
                    scorePoints = 100
                )
            )
            // On devices without biometrics this category holds only the 100-point password task,
            // which lowers the overall total from 1100 to 900.
            if (AppLockManager.isBiometricAvailable()) {
                add(
                    SecurityTaskItem(
                        type = TaskType.ENABLE_BIOMETRICS,
                        titleResId = R.string.watchtower_task_title_enable_biometrics,
                        descriptionResId = R.string.watchtower_task_desc_enable_biometrics,
                        icon = Icons.Default.Fingerprint,
                        status = TaskStatus.TODO,
                        scorePoints = 200 // Hard
                    )
                )
            }
        }

        // Worth 450 points in all: 100 + 150 + 200.
        val enhancedProtectionTasks = listOf(
            // Face Down Lock (Simple)
            SecurityTaskItem(
                type = TaskType.ENABLE_FACE_DOWN_LOCK,
                titleResId = R.string.face_down_lock_title,
                descriptionResId = R.string.enable_face_down_lock_desc,
                icon = Icons.Default.ScreenRotation,
                status = TaskStatus.TODO,
                scorePoints = 100
            ),
            // Break-in Alert (Medium)
            SecurityTaskItem(
                type = TaskType.SET_BREAK_IN_ALERT,
                titleResId = R.string.watchtower_task_title_set_break_in_alert,
                descriptionResId = R.string.watchtower_task_desc_set_break_in_alert,
                icon = Icons.Default.ReportProblem,
                status = TaskStatus.TODO,
                scorePoints = 150
            ),
            // Decoy Mode (Hard)
            SecurityTaskItem(
                type = TaskType.ENABLE_DECOY_MODE,
                titleResId = R.string.watchtower_task_title_enable_decoy,
                descriptionResId = R.string.watchtower_task_desc_enable_decoy,
                icon = Icons.Default.Masks,
                status = TaskStatus.TODO,
                scorePoints = 200
            )
        )

        // Worth 350 points in all; cloud backup is the highest single task at 250.
        val category3Tasks = listOf(
            SecurityTaskItem(
                type = TaskType.LOCAL_BACKUP,
                titleResId = R.string.watchtower_task_title_local_backup,
                descriptionResId = R.string.watchtower_task_desc_local_backup,
                icon = Icons.Default.Backup,
                status = TaskStatus.TODO,
                scorePoints = 100
            ),
            SecurityTaskItem(
                type = TaskType.CLOUD_BACKUP,
                titleResId = R.string.watchtower_task_title_cloud_backup,
                descriptionResId = R.string.watchtower_task_desc_cloud_backup,
                icon = Icons.Default.CloudUpload,
                status = TaskStatus.TODO,
                scorePoints = 250
            )
        )

        // toggleCategoryExpanded matches categories by these ids. Every category starts expanded
        // with zero points achieved, and refreshProgress fills in the real values.
        return listOf(
            SecurityTaskCategory(
                id = "access_control",
                title = R.string.watchtower_category_title_access_control,
                icon = Icons.Default.Shield,
                tasks = category1Tasks,
                totalScore = category1Tasks.sumOf { it.scorePoints },
                currentScoreAchieved = 0,
                isCompleted = false,
                isExpanded = true
            ),
            SecurityTaskCategory(
                id = "enhanced_protection",
                title = R.string.watchtower_category_title_enhanced_protection,
                icon = Icons.Default.PrivacyTip,
                tasks = enhancedProtectionTasks,
                totalScore = enhancedProtectionTasks.sumOf { it.scorePoints },
                currentScoreAchieved = 0,
                isCompleted = false,
                isExpanded = true
            ),
            SecurityTaskCategory(
                id = "backup",
                title = R.string.watchtower_category_title_backup,
                icon = Icons.Default.Backup,
                tasks = category3Tasks,
                totalScore = category3Tasks.sumOf { it.scorePoints },
                currentScoreAchieved = 0,
                isCompleted = false,
                isExpanded = true
            )
        )
    }
}
