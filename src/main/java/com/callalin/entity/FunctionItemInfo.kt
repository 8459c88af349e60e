/*
 * Describes one list item. It has a type code from the companion constants, an action, an icon,
 * optional texts, and flags that default to not hot and visible.
 */
package com.callalin.entity

import androidx.compose.ui.graphics.vector.ImageVector
import com.callalin.presentation.viewmodels.FunctionAction

data class FunctionItemInfo(
    val type: Int,
    val action: FunctionAction,
    val icon: ImageVector,
    val functionText: String = "",
    val title: String? = null,
    val subTitle: String? = null,
    val isHot: Boolean = false,
    val isVisible: Boolean = true,
) {
    /**
     * Distinct values for type, from 1 to 5, so that callers can branch on the kind of item.
     */
    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_FUNCTION = 2
        const val TYPE_QUESTION = 3
        const val TYPE_EXTERNAL_AD = 4
        const val TYPE_WHISPER_AD = 5
    }
}
