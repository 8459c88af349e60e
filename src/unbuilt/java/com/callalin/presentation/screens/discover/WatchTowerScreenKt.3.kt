package com.callalin.presentation.screens.discover

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zenvaro.terence.sneaker.R
import discover.security.SecurityScoreInfo
import theme.Dimens

/** Security score dashboard card. */
@Composable
fun SecurityScoreDashboard(
    scoreInfo: SecurityScoreInfo,
    levelChanged: Boolean, // starts the level badge pulse when true
    showDot: Boolean, // shows a red dot on the level badge
    onBadgeIconClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember keeps the pulse flag across recompositions, but it is not saved across
    // configuration changes.
    val scaleUpAnim = remember { mutableStateOf(false) }

    val scaleUp by animateFloatAsState(
        targetValue = if (scaleUpAnim.value) 1.1f else 1.0f,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "LevelScaleUp",
    )

    // Delayed follower of the same target; resets the flag once it settles
    val scaleDown by
        animateFloatAsState(
            targetValue = if (scaleUpAnim.value) 1.1f else 1.0f,
            animationSpec = tween(durationMillis = 600, delayMillis = 300, easing = FastOutSlowInEasing),
            label = "LevelScaleDown",
            finishedListener = { scaleUpAnim.value = false },
        )

    // While scaleUp is above 1.0 it drives the badge; otherwise the delayed scaleDown does. For
    // example, 150 ms into a pulse scaleDown is still 1.0 because of its 300 ms delay, so the
    // scaleUp value is used.
    val scale = if (scaleUp > 1.0f) scaleUp else scaleDown

    // Keyed on levelChanged, so this runs only when the value changes. A value that stays true
    // pulses once, and replaying the pulse needs a false then a true. Clearing the flag in the
    // finishedListener does not re-run this effect.
    LaunchedEffect(levelChanged) {
        if (levelChanged) {
            // This starts both animations. scaleDown settles at 1.1 after 900 ms (300 ms delay
            // plus 600 ms), and its finishedListener then clears the flag, so both animations head
            // back to 1.0.
            scaleUpAnim.value = true
        }
    }

    val cardCornerRadius = Dimens.cardCornerRadius()

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = Dimens.cardElevation()),
    ) {
        Column(
            modifier =
                Modifier
                    .padding(horizontal = Dimens.horizontalPadding())
                    .padding(top = 30.dp, bottom = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SecurityGaugeCompact(scoreInfo)

            Spacer(modifier = Modifier.height(Dimens.spacingLarge()))

            // TopStart alignment stacks the dot over the Row, so the Box is as wide as the Row.
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                // Level icon and name
                Row(
                    modifier =
                        Modifier
                            .graphicsLayer(scaleX = scale, scaleY = scale)
                            .clickable(onClick = onBadgeIconClick)
                            .padding(vertical = Dimens.spacingSmall()),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = scoreInfo.levelIcon,
                        contentDescription = stringResource(R.string.security_level_icon_description),
                        modifier = Modifier.size(Dimens.iconSize()),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(modifier = Modifier.width(Dimens.spacingLarge()))
                    Text(
                        text = scoreInfo.levelName,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                }

                // Red dot at the top end of the Box
                if (showDot) {
                    // graphicsLayer scales only the drawing of the Row, not its layout size. This
                    // dot therefore stays at the unscaled top-end corner during the pulse. Its top
                    // padding matches the Row's vertical padding, and the 4 dp offset pushes it
                    // out past the corner. The surface-colored border separates it from the
                    // content beneath.
                    Box(
                        modifier =
                            Modifier
                                .padding(top = Dimens.spacingSmall(), end = Dimens.spacingSmall())
                                .offset(x = 4.dp, y = (-4).dp)
                                .size(8.dp)
                                .background(Color.Red, shape = CircleShape)
                                .border(1.dp, MaterialTheme.colorScheme.surface, CircleShape)
                                .align(Alignment.TopEnd),
                    )
                }
            }

            Spacer(modifier = Modifier.height(Dimens.spacingMedium()))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                StatusItem(scoreInfo.completedTasks, stringResource(R.string.status_completed), true)
                Spacer(modifier = Modifier.width(Dimens.spacingMedium()))
                StatusItem(scoreInfo.todoTasks, stringResource(R.string.status_todo), false)
            }
        }
    }
}
