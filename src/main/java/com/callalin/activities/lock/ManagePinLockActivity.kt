/*
 * Hosts the PIN-lock management screen in a themed Compose activity. Back, from either the system
 * or the screen, returns RESULT_CANCELED. Enabling the PIN lock clears the stored pattern and
 * calculator locks through AppLockManager.
 */
package com.callalin.activities.lock

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import app.lock.PinLockManageScreen
import com.callalin.activities.base.BaseComposeActivity
import com.callalin.lock.app.AppLockManager
import theme.ThemeContent

class ManagePinLockActivity : BaseComposeActivity() {
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ThemeContent {
                // Only the back callback sets a result or finishes. The screen stays open after
                // the PIN lock is enabled, disabled or changed, and the disable and change
                // callbacks do nothing here.
                PinLockManageScreen(
                    onBackClick = {
                        setResult(RESULT_CANCELED)
                        finish()
                    },
                    onLockDisabled = {},
                    onLockEnabled = {
                        AppLockManager.resetPatternAndCalculator()
                    },
                    onPinChanged = {},
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
