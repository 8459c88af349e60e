package com.callalin.presentation.viewmodels

import com.zenvaro.terence.sneaker.R

/**
 * 高级会员显示状态，用于表示高级会员界面的特定样式状态
 */
data class PremiumDisplayState(
    val isPremiumActive: Boolean = false,
    val statusText: String,
    val expiryText: String?,
    val buttonTextResId: Int,
    val badgeBackgroundResId: Int = R.drawable.ic_bg_premium_normal,
    val badgeIconResId: Int = R.drawable.ic_trophy_normal,
    val trophyIconResId: Int = R.drawable.ic_premium_ordinary
)
