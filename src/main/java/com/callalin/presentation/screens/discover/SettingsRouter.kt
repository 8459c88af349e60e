/*
 * Turns a clicked task type into a destination. Most types start an activity through the result
 * launcher. Face-down lock and break-in alert instead navigate to a navigation route and return
 * before any launch. invoke only forwards to handleTaskClick, so the router can be passed around
 * as a plain function.
 */
package com.callalin.presentation.screens.discover

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.callalin.activities.backup.BackupAndRestoreActivity
import com.callalin.activities.cloud.CloudSettingActivity
import com.callalin.activities.lock.DecoyModeSettingsActivity
import com.callalin.activities.lock.LockSettingActivity
import com.callalin.activities.lock.ManageBiometricLockActivity
import app.screen.Screen
import discover.security.TaskType

/**
 * Navigates to the settings destination or launches an activity based on the clicked task type.
 */
internal class SettingsRouter(
    private val navController: NavController,
    private val state: State<BadgeState>,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : Function1<TaskType, Unit> {

    fun handleTaskClick(taskType: TaskType) {
        // This when is an expression with no else, so it must cover every TaskType. A new type
        // will not compile until a branch is added here.
        val activityClass = when (taskType) {
            TaskType.SET_PASSWORD -> LockSettingActivity::class.java
            TaskType.ENABLE_BIOMETRICS -> ManageBiometricLockActivity::class.java
            // Decoy mode is read from the badge state at click time. If it is already on, its
            // settings open; if not, lock settings open.
            TaskType.ENABLE_DECOY_MODE -> if (getBadgeState(state).decoyModeEnabled) {
                DecoyModeSettingsActivity::class.java
            } else {
                LockSettingActivity::class.java
            }

            TaskType.ENABLE_FACE_DOWN_LOCK -> {
                navController.navigate(Screen.FaceDownLockSettings.route)
                return
            }

            TaskType.SET_BREAK_IN_ALERT -> {
                navController.navigate(Screen.BreakInAlertSettings.route)
                return
            }

            TaskType.LOCAL_BACKUP -> BackupAndRestoreActivity::class.java
            TaskType.CLOUD_BACKUP -> CloudSettingActivity::class.java
        }
        // The intent names only the activity class and carries no extras.
        launcher.launch(Intent(context, activityClass))
    }

    override operator fun invoke(taskType: TaskType) {
        handleTaskClick(taskType)
    }
}
