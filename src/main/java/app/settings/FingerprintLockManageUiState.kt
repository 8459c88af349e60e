/*
 * Immutable fingerprint lock screen state; starts loading with every flag false.
 */
package app.settings

data class FingerprintLockManageUiState(
    val isSupported: Boolean = false,   // 设备物理支持
    val isEnrolled: Boolean = false,    // 系统已录指纹
    val isAppEnabled: Boolean = false,  // App 内开关
    val isLoading: Boolean = true
)
