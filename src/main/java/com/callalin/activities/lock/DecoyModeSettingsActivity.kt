/*
 * Shows the decoy mode settings in Compose and sends the user to a password setup screen when a
 * decoy password is needed. The screen asks for setup with a lock type. setDecoyPassword maps that
 * type to an activity and launches it with the decoy flag through an activity result launcher.
 * Only a RESULT_OK from that activity turns decoy mode on in the view model.
 */
package com.callalin.activities.lock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import app.breakin.settings.DecoyModeSettingsScreen
import app.settings.LockType
import com.callalin.activities.base.BaseComposeActivity
import com.callalin.presentation.viewmodels.DecoyModeSettingsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the decoy mode screen. The decoy password is set in the setup screen of the primary lock.
 */
class DecoyModeSettingsActivity : BaseComposeActivity() {

    /**
     * Provided by Koin and kept for the life of the activity, across configuration changes.
     */
    private val viewModel: DecoyModeSettingsViewModel by viewModel()

    // A decoy password was saved: turning on only reloads the state in the view model.
    private val setDecoyPasswordLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any other result, such as backing out of setup, leaves decoy mode as it was.
            if (it.resultCode == RESULT_OK) {
                viewModel.setDecoyModeEnabled(true)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen applies ThemeContent itself.
        setContent {
            DecoyModeSettingsScreen(
                model = viewModel,
                onNavigateBack = { finish() },
                onNavigateToSetDecoyPassword = { lockType -> setDecoyPassword(lockType) }
            )
        }
    }

    /**
     * Opens the setup screen of the given lock type in decoy mode. NONE has no setup screen.
     */
    private fun setDecoyPassword(lockType: LockType) {
        // The when covers every LockType. NONE returns before an intent is built, so nothing is
        // launched.
        val activityClass = when (lockType) {
            LockType.PIN -> PinLockActivity::class.java
            LockType.PATTERN -> SetPatternActivity::class.java
            LockType.CALCULATOR -> CalculatorLockActivity::class.java
            LockType.NONE -> return
        }
        val intent = Intent(this, activityClass)
        // The result of the chosen screen comes back through setDecoyPasswordLauncher.
        intent.putExtra("is_setting_decoy_password", true)
        setDecoyPasswordLauncher.launch(intent)
    }

    companion object {
        fun start(context: Context) {
            // No flags are added, so callers pass an Activity context.
            context.startActivity(Intent(context, DecoyModeSettingsActivity::class.java))
        }
    }
}
