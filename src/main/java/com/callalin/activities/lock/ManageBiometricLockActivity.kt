/*
 * Shows the biometric lock management Compose screen backed by a Koin-injected view model. Leaving
 * by system back sets a cancelled result first, and each resume hands this activity to the view
 * model.
 */
package com.callalin.activities.lock

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import app.lock.FingerprintLockManageScreen
import com.callalin.activities.base.BaseComposeActivity
import com.callalin.presentation.viewmodels.BiometricLockManageViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.ThemeContent

class ManageBiometricLockActivity : BaseComposeActivity() {

    private val viewModel: BiometricLockManageViewModel by viewModel()

    /**
     * The result is set before the default back handling finishes the activity, so a caller that
     * started it for a result receives RESULT_CANCELED.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ThemeContent {
                FingerprintLockManageScreen(
                    model = viewModel,
                    onBackClick = { finish() }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Passes the activity itself, unlike the settings view model's argument-free resume.
        viewModel.onResume(this)
    }
}
