/*
 * Wraps Compose pages in plain lambdas. AboutAppScreens.content returns a lambda that draws
 * AppInfoPage.
 */
package app.setting.appinfo

import androidx.compose.runtime.Composable

/**
 * Compose pages hosted by the View-based activities.
 */
object ComposeScreens {

    object AboutAppScreens {
        fun content(): @Composable () -> Unit = { AppInfoPage() }
    }
}
