/*
 * Shows the lock settings Compose screen and sends each of its change actions to a separate
 * management activity, while the back action closes this one. The Koin-injected view model is
 * handed to the screen and is also told about every resume, including a return from any activity
 * launched here.
 */
package com.callalin.activities.lock

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import screens.lockSettingScreen
import com.callalin.activities.base.BaseComposeActivity
import com.callalin.presentation.viewmodels.LockSettingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.ThemeContent

class LockSettingActivity : BaseComposeActivity() {

    /**
     * Resolved lazily by Koin and scoped to this activity, so it outlives configuration changes.
     */
    private val viewModel: LockSettingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ThemeContent {
                // Pattern, PIN, calculator and biometric changes are launched with explicit
                // intents, but decoy mode goes through the target activity's own start helper.
                lockSettingScreen(
                    viewModel = viewModel,
                    onBack = { finish() },
                    onChangePattern = {
                        startActivity(Intent(this, ManagePatternLockActivity::class.java))
                    },
                    onChangePin = {
                        startActivity(Intent(this, ManagePinLockActivity::class.java))
                    },
                    onChangeCalculator = {
                        startActivity(Intent(this, ManageCalculatorLockActivity::class.java))
                    },
                    onChangeBiometric = {
                        startActivity(Intent(this, ManageBiometricLockActivity::class.java))
                    },
                    onDecoyMode = {
                        DecoyModeSettingsActivity.start(this)
                    },
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after the base resume on every return to the foreground.
        viewModel.onResume()
    }
}
