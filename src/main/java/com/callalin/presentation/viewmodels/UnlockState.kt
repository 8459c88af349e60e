package com.callalin.presentation.viewmodels

/**
 * 解锁状态数据类 - Presentation层的领域模型
 * 定义解锁操作的状态
 */
sealed class UnlockState {
    data object Idle : UnlockState()  // 初始空闲状态
    data object Processing : UnlockState()  // 处理中
    data object InvalidPin : UnlockState()  // PIN wrong
    /**
     * Equality depends only on isDecoy, so two unlocks in the same mode compare equal.
     */
    data class Unlocked(val isDecoy: Boolean) : UnlockState()  // 解锁完成，同时返回是否是伪装模式
}
