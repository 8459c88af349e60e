/*
 * Hosts the pattern-lock management screen in a themed Compose activity. Its state lives in an
 * injected view model that the screen both reads and drives. The activity itself only finishes on
 * back and never sets a success result.
 */
package com.callalin.activities.lock

import android.os.Bundle
import androidx.activity.compose.setContent
import app.lock.PatternLockManageScreen
import com.callalin.activities.base.BaseComposeActivity
import com.callalin.presentation.viewmodels.PatternLockManageViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.ThemeContent

class ManagePatternLockActivity : BaseComposeActivity() {
    /**
     * Koin scopes this view model to the activity, so it survives configuration changes.
     */
    private val viewModel: PatternLockManageViewModel by viewModel()
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ThemeContent {
                PatternLockManageScreen(
                    model = viewModel,
                    onBackClick = { finish() },
                )
            }
        }
    }

    /**
     * Reloads the lock state on every resume, not only at creation, so the screen matches the
     * stored state each time it returns to the foreground.
     */
    override fun onResume() {
        super.onResume()

        viewModel.loadLockState()
    }
}
