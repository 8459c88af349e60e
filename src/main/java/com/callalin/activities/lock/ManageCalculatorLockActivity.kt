/*
 * Hosts the calculator-lock management screen in a themed Compose activity and reports the user's
 * choice back to the caller as an activity result. Each callback except back sets its own result
 * code and then finishes. Reset also clears the stored pattern and PIN before it returns.
 */
package com.callalin.activities.lock

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lock.CalculatorLockManageScreen
import com.callalin.activities.base.BaseComposeActivity
import com.callalin.lock.app.AppLockManager
import theme.ThemeContent

class ManageCalculatorLockActivity : BaseComposeActivity() {
    companion object

    /**
     * Fills the window with the shared management screen and passes all four callbacks through
     * unchanged.
     */
    @Composable
    private fun ManageCalculatorLockScreen(
        onBack: () -> Unit,
        onConfirm: () -> Unit,
        onReset: () -> Unit,
        onDismiss: () -> Unit,
    ) {
        CalculatorLockManageScreen(
            onBack = onBack,
            onConfirm = onConfirm,
            onReset = onReset,
            onDismiss = onDismiss,
            modifier = Modifier.fillMaxSize(),
        )
    }

    /**
     * System back sets RESULT_CANCELED explicitly before the default back handling finishes the
     * activity.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ThemeContent {
                // Back finishes without calling setResult, so the caller gets the default
                // RESULT_CANCELED. Confirm, reset and dismiss return 100, 101 and 102.
                ManageCalculatorLockScreen(
                    onBack = { finish() },
                    onConfirm = {
                        setResult(100)
                        finish()
                    },
                    onReset = {
                        AppLockManager.resetPatternAndPin()
                        setResult(101)
                        finish()
                    },
                    onDismiss = {
                        setResult(102)
                        finish()
                    },
                )
            }
        }
    }
}
