package com.callalin.presentation.screens.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import discover.security.BadgeInfo
import discover.security.BadgeLevel
import watchtower.FileManager
import theme.Dimens

/**
 * Shows every badge in a dialog whose only button closes it. A tap outside and the button both
 * call onDismissRequest.
 */
@Composable
fun BadgeDialog(badges: List<BadgeInfo>, onDismissRequest: () -> Unit, modifier: Modifier = Modifier) {
    // The body list is capped at 400dp and scrolls past that, so a long badge list cannot push the
    // button off screen.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            Button(
                onClick = onDismissRequest,
                content = FileManager.ButtonIconSlot.badgeDialogButtonContent(),
            )
        },
        modifier = modifier.padding(
            horizontal = Dimens.spacingMedium,
        ),
        dismissButton = null,
        title = FileManager.ButtonIconSlot.badgeDialogTitle(),
        text = {
            LazyColumn(
                modifier = Modifier.heightIn(
                    max = 400.dp,
                ),
            ) {
                // Rows are keyed by position only. An empty list gives an empty body, with the
                // title and button still shown.
                items(badges) { badge: BadgeInfo ->
                    BadgeDialogItem(badge)
                }
            }
        },
        shape = RoundedCornerShape(Dimens.cornerRadius),
        containerColor = MaterialTheme.colorScheme.surface,
    )
}

@Composable
fun BadgeDialogItem(
    badge: BadgeInfo,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                vertical = Dimens.spacingMedium,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The circle is one small spacing wider than a large icon, so the medium icon inside keeps
        // a margin. Its fill is the level colour at 10% alpha, and this also applies to LOCKED
        // badges.
        Box(
            modifier = Modifier
                .size(
                    size = Dimens.iconSizeLarge() + Dimens.spacingSmall,
                )
                .clip(CircleShape)
                .background(
                    color = getBadgeBackgroundColor(badge.level).copy(alpha = 0.1f),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Locked badges are dimmed twice, with a neutral tint and a 50% layer alpha; changing
            // only one leaves them looking half-enabled.
            Icon(
                imageVector = badge.icon,
                contentDescription = badge.name,
                modifier = Modifier
                    .size(Dimens.iconSizeMedium())
                    .graphicsLayer(
                        alpha = if (badge.level == BadgeLevel.LOCKED) {
                            0.5f
                        } else {
                            1f
                        },
                    ),
                tint = if (badge.level == BadgeLevel.LOCKED) {
                    MaterialTheme.colorScheme.onSurfaceVariant
                } else {
                    getBadgeBackgroundColor(badge.level)
                },
            )
        }
        Spacer(
            modifier = Modifier.width(
                width = Dimens.spacingLarge,
            ),
        )
        // weight(1f) gives the text column all width left after the icon and spacer, so long names
        // and descriptions wrap instead of overflowing the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = badge.name,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
                color = if (badge.level == BadgeLevel.LOCKED) {
                    MaterialTheme.colorScheme.onSurfaceVariant
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
            )
            Spacer(
                modifier = Modifier.height(
                    height = 2.dp,
                ),
            )
            Text(
                text = badge.description,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * The scroll behaviour decides when the bar switches from the background colour to surfaceVariant.
 * Callers must pass the same behaviour that is wired to the scrolling content.
 */
@Composable
fun DiscoverTopAppBar(
    scrollBehavior: TopAppBarScrollBehavior,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = FileManager.ButtonIconSlot.topAppBarActions(),
) {
    TopAppBar(
        title = FileManager.ButtonIconSlot.topAppBarTitle(),
        modifier = modifier,
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background,
            scrolledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
            titleContentColor = MaterialTheme.colorScheme.onBackground,
            actionIconContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        ),
        scrollBehavior = scrollBehavior,
    )
}
