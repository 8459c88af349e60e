/*
 * Immutable snapshot of the settings screen state; each default is the value shown before anything
 * loads, such as a 60-second lock interval, a 2-second slide show interval and the default profile
 * avatar drawable.
 */
package app.settings

import com.zenvaro.terence.sneaker.R

data class SettingsUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val isLoggedIn: Boolean = false,
    val userName: String = "",
    val userId: String? = null,
    val avatarResId: Int = R.drawable.ic_profile_man,
    val profileUrl: String? = null,
    val showFilePaths: Boolean = true,
    val useRandomKeyboard: Boolean = false,
    val deletePermanently: Boolean = false,
    val hideInRecentApps: Boolean = false,
    val preciseMarketingOn: Boolean = true,
    val lockAppIntervalSeconds: Int = 60,
    val slideShowIntervalSeconds: Int = 2,
    val versionName: String = "3.0.7(003)"
)
