/*
 * Reads the badge state once and writes the type of the first task not marked DONE into
 * btnMapState. If no such task exists, btnMapState keeps its previous value.
 */
package com.callalin.presentation.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import discover.security.TaskStatus
import discover.security.TaskType

// Selects the first unfinished task across all categories.
internal suspend fun CoroutineScope.RefreshStateCollector(
    state: State<BadgeState>,
    btnMapState: MutableState<TaskType?>
) {
    val categories = getBadgeState(state).categories

    outer@ for (category in categories) {
        for (task in category.tasks) {
            if (task.status == TaskStatus.DONE) continue

            setBtnMapState(btnMapState, task.type)
            // Stops both loops after the first match.
            break@outer
        }
    }
}
