/*
 * Carries the outcome of a Use Case run to the UI as one of five closed cases: success, warning
 * with details, failure, directory navigation, or media-hide success.
 */
package com.callalin.presentation.viewmodels

import com.callalin.provider.domain.DirectoryInfo

/**
 * UI消息 - 密封类，用于表达Use Case执行结果
 */
sealed class UiMessage {
    data class OperationSuccess(val message: String) : UiMessage()
    data class OperationWarning(val message: String, val details: String) : UiMessage()
    data class OperationFailed(val error: String) : UiMessage()
    data class NavigateToDirectory(val directoryInfo: DirectoryInfo) : UiMessage()
    /**
     * Because objects is an Array, the generated equals and hashCode compare it by reference, not
     * by contents.
     */
    data class HideMediaSuccess(val message: String, val objects: Array<Any?>) : UiMessage()
}
