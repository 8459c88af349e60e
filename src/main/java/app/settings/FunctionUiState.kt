/*
 * Holds the settings function list plus premium and badge display data. Defaults describe a
 * non-premium user, not loading, with no error.
 */
package app.settings

import com.zenvaro.terence.sneaker.R

/**
 * Resource ids default to the normal badge, the trophy icons and the view-now button text.
 */
data class FunctionUiState(
    val functionItems: List<Any> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,

    // 会员相关状态
    val isPremium: Boolean = false,
    val premiumStatusText: String = "",
    val premiumExpiryText: String? = null,
    val premiumButtonTextResId: Int = R.string.view_now,

    // 徽章状态
    val showPremiumBadge: Boolean = false,
    val premiumBadgeResId: Int = R.drawable.ic_bg_premium_normal,
    val premiumBadgeIconResId: Int = R.drawable.ic_trophy_normal,

    // 普通用户的奖杯图标
    val premiumTrophyIconResId: Int = R.drawable.ic_premium_ordinary
)
