package com.callalin.presentation.viewmodels

/**
 * 导航事件 - 密封类，用于表达导航请求
 * 这些事件由UI层接收和处理
 */
sealed class NavigationEvent {
    // 跳转到设置页面
    data object NavigateToSettings : NavigationEvent()
    
    // 跳转到付费界面
    data object NavigateToPremium : NavigationEvent()
    
    // 跳转到入侵提醒页面
    data object GoToBreakInAlert : NavigationEvent()
    
    // 跳转到Activity
    data class NavigateToActivity(
        val activityClass: Class<*>,
        val extras: Map<String, Any>? = null
    ) : NavigationEvent()
    
    // 打开网页
    data class OpenWebUrl(val url: String) : NavigationEvent()
    
    // 跳转到联系我们页面
    data object NavigateToContactUs : NavigationEvent()
    
    // 跳转到面朝下锁定设置界面
    data object NavigateToFaceDownLockSettings : NavigationEvent()
}
