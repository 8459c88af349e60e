/*
 * Builds the watch tower's lazy list from a DiscoverUiState. badgeState copies the score, the
 * level and badge flags, the categories and the primary-lock flag into a BadgeState held in a
 * Compose State. The score card item and the settings router both read that holder.
 * watchTowerListContent then adds the score card, the task header and one item per category, and
 * every item routes task taps through one SettingsRouter. The small setters write into
 * MutableState holders that the caller owns.
 */
package com.callalin.presentation.screens.discover

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import discover.security.DiscoverUiState
import discover.security.SecurityScoreInfo
import discover.security.SecurityTaskCategory
import discover.security.TaskType
import theme.Dimens

/**
 * What the watch tower's list items read of the screen state: the score, whether the level just
 * changed (the level badge pulses), whether a badge is new (its red dot), the task categories, and
 * whether a primary lock is set (decoy mode can be set up).
 */
data class BadgeState(
    val scoreInfo: SecurityScoreInfo?,
    val gaugeEnabled: Boolean,
    val badgesEnabled: Boolean,
    val categories: List<SecurityTaskCategory>,
    val decoyModeEnabled: Boolean
)

/**
 * A new holder is made on every call and nothing here writes to it, so it is a snapshot of uiState
 * taken when the list content is built.
 */
internal fun badgeState(uiState: DiscoverUiState): State<BadgeState> = mutableStateOf(
    BadgeState(
        scoreInfo = uiState.securityScoreInfo,
        gaugeEnabled = uiState.levelJustChanged,
        badgesEnabled = uiState.newBadgeUnlocked,
        categories = uiState.taskCategories,
        decoyModeEnabled = uiState.isPrimaryLockEnabled
    )
)

internal fun getBadgeState(state: State<BadgeState>): BadgeState = state.value

internal fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

internal fun setBtnMapState(state: MutableState<TaskType?>, type: TaskType?) {
    state.value = type
}

/**
 * The watch tower's list: the score card, the task list's header and one collapsible item per
 * task category; a tapped task opens its settings.
 */
internal fun LazyListScope.watchTowerListContent(
    uiState: DiscoverUiState,
    viewModel: WatchTowerViewModel,
    showBadgeDialog: MutableState<Boolean>,
    receivedDialogTaskCategory: MutableState<TaskType?>,
    navController: NavController,
    context: Context,
    guidedFlowLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    val state = badgeState(uiState)
    item { LoadingOrContentItem(state, viewModel, showBadgeDialog).invoke(this, 0) }
    item { SecurityTaskListHeader() }
    // One router serves all category items. It is built with the same BadgeState holder that the
    // score card gets.
    val router = SettingsRouter(navController, state, context, guidedFlowLauncher)
    // The category ids are the keys, so Compose keeps each item's state with its category when the
    // list changes. The ids must be unique, or the list throws.
    items(uiState.taskCategories, key = { it.id }) { category ->
        SecurityTaskCategoryItem(
            category = category,
            onHeaderClick = ItemClickHandler(viewModel, category),
            highlightType = uiState.lastCompletedTaskType,
            highlightValue = uiState.lastCompletedTaskScore,
            flaggedType = receivedDialogTaskCategory.value,
            onTaskClick = { router(it.type) },
            modifier = Modifier.padding(bottom = Dimens.itemSpacing)
        )
    }
}
