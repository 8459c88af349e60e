/*
 * Renders one lazy-list item on the badge screen. While the badge state has no score info, it
 * shows a centered progress spinner; otherwise it shows the security score dashboard. A section
 * spacer follows in either case. Clicking the badge icon marks badges as seen in the view model,
 * then sets the shared flag to true.
 */
package com.callalin.presentation.screens.discover

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.Dimens

internal class LoadingOrContentItem(
    private val uiState: State<BadgeState>,
    private val viewModel: WatchTowerViewModel,
    private val flag: MutableState<Boolean>
) {

    @Composable
    fun invoke(scope: LazyItemScope, slot: Int) {
        val scoreInfo = getBadgeState(uiState).scoreInfo
        if (scoreInfo == null) {
            // The loading box fills the width, and its height is the score card height plus the
            // score card padding.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Dimens.scoreCardHeight + Dimens.scoreCardPadding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else {
            // gaugeEnabled feeds levelChanged, and badgesEnabled feeds showDot.
            SecurityScoreDashboard(
                scoreInfo = scoreInfo,
                levelChanged = getBadgeState(uiState).gaugeEnabled,
                showDot = getBadgeState(uiState).badgesEnabled,
                onBadgeIconClick = {
                    viewModel.markBadgesSeen()
                    setFlag(flag, true)
                }
            )
        }
        Spacer(Modifier.height(Dimens.sectionSpacing))
    }
}
