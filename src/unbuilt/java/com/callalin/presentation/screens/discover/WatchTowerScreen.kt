package com.callalin.presentation.screens.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import discover.security.BadgeLevel

import theme.Dimens
import theme.LocalBadgeColors
import theme.shimmerBrush

// ─────────────────────────────────────────────────────────────
// Skeleton
// ─────────────────────────────────────────────────────────────

@Composable
fun WatchTowerSkeleton(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxSize(),
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(Dimens.radiusLg),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = Dimens.elevationSm),
        ) {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(Dimens.icon2xl)
                        .background(shimmerBrush()),
            )
        }

        Spacer(modifier = Modifier.height(Dimens.spacingXl))

        // Header row shimmer
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = Dimens.spacingMd),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier =
                    Modifier
                        .size(Dimens.icon2xl)
                        .clip(CircleShape)
                        .background(shimmerBrush()),
            )
            Spacer(modifier = Modifier.width(Dimens.spacingSm))
            // Weight splits only the width left after the circle and spacer, so this bar gets 60%
            // of it and the trailing spacer 40%; with 300dp left, the bar is 180dp and the gap
            // 120dp.
            Box(
                modifier =
                    Modifier
                        .height(Dimens.icon2xl)
                        .weight(0.6f)
                        .clip(RoundedCornerShape(Dimens.radiusSm))
                        .background(shimmerBrush()),
            )
            Spacer(modifier = Modifier.weight(0.4f))
        }

        // List item shimmers
        repeat(5) {
            // Padding comes before clip and background, so the bottom gap stays outside the tinted
            // rounded area; clipping first keeps the 10% surfaceVariant tint inside the corners.
            Column(
                modifier =
                    Modifier
                        .padding(bottom = Dimens.spacingXs)
                        .clip(RoundedCornerShape(Dimens.radiusMd))
                        .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.1f)),
            ) {
                // Fixed 50dp height keeps all five placeholder rows the same size regardless of
                // their contents.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(horizontal = Dimens.spacingMd, vertical = Dimens.radiusMd),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Taking all width the trailing group leaves keeps the pill and circle at
                    // fixed size on any screen width.
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Two dp smaller than the header circle, so row avatars read as secondary
                        // to the header one.
                        Box(
                            modifier =
                                Modifier
                                    .size(Dimens.icon2xl - 2.dp)
                                    .clip(CircleShape)
                                    .background(shimmerBrush()),
                        )
                        Spacer(modifier = Modifier.width(Dimens.spacingSm))
                        // Fills whatever the leading circle and spacer leave inside the weighted
                        // row, so the bar shrinks instead of pushing the trailing group off
                        // screen.
                        Box(
                            modifier =
                                Modifier
                                    .height(16.dp)
                                    .weight(1f)
                                    .clip(RoundedCornerShape(Dimens.radiusXs))
                                    .background(shimmerBrush()),
                        )
                    }
                    Spacer(modifier = Modifier.width(Dimens.spacingLg))
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // CircleShape rounds each end by half the 18dp height, giving a pill
                        // rather than a circle on this 50dp-wide box.
                        Box(
                            modifier =
                                Modifier
                                    .height(18.dp)
                                    .width(50.dp)
                                    .clip(CircleShape)
                                    .background(shimmerBrush()),
                        )
                        Spacer(modifier = Modifier.width(Dimens.spacingSm))
                        Box(
                            modifier =
                                Modifier
                                    .size(24.dp)
                                    .clip(CircleShape)
                                    .background(shimmerBrush()),
                        )
                    }
                }
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────
// Badge colors
// ─────────────────────────────────────────────────────────────

@Composable
private fun getBadgeBackgroundColor(level: BadgeLevel): Color =
    when (level) {
        // With no else branch, a new BadgeLevel value must be mapped here before this compiles;
        // reading LocalBadgeColors is why this function has to be @Composable.
        BadgeLevel.NOVICE -> LocalBadgeColors.current.novice
        BadgeLevel.EXPERT -> LocalBadgeColors.current.expert
        BadgeLevel.MASTER -> LocalBadgeColors.current.master
        BadgeLevel.LOCKED -> LocalBadgeColors.current.locked
    }
