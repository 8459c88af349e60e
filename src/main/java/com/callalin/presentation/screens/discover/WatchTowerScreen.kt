/*
 * Builds the watch-tower task list UI: a shimmer skeleton for loading, a badge-color lookup, a
 * list header and an animated task row. The skeleton reuses the row's general shape (leading
 * circle, text bar, trailing pill and circle) so the swap to real content keeps roughly the same
 * layout. SecurityTaskRow takes all of its state from its parameters. Selection is decided by
 * comparing task.type with taskType. A non-null bonusPoints starts a timed score reveal through
 * LaunchedEffect, and showHint turns on an endlessly looping hand icon drawn over the row. The
 * caller must clear bonusPoints back to null before the row shows the task's default score again.
 */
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.zenvaro.terence.sneaker.R
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay
import discover.security.SecurityTaskItem
import discover.security.TaskStatus
import discover.security.TaskType

// ─────────────────────────────────────────────────────────────
// Skeleton
// ─────────────────────────────────────────────────────────────

@Composable
fun WatchTowerSkeleton(modifier: Modifier = Modifier) {
    // Stacks a banner card, a header row and five placeholder rows. Each placeholder Box calls
    // shimmerBrush() itself instead of sharing one brush value.
    Column(
        modifier = modifier.fillMaxSize(),
    ) {
        // The card has no height of its own; its inner Box sets it to Dimens.icon2xl.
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
            // The weights split the width left after the circle and spacer at 0.6 to 0.4. For
            // example, 200dp remaining gives a 120dp bar and 80dp of blank space.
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
            // Padding comes before clip and background, so the bottom gap sits outside the faint
            // tinted area and each placeholder row looks separated.
            Column(
                modifier =
                    Modifier
                        .padding(bottom = Dimens.spacingXs)
                        .clip(RoundedCornerShape(Dimens.radiusMd))
                        .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.1f)),
            ) {
                // The row height is fixed at 50dp. Dimens.radiusMd is reused here as the vertical
                // padding amount.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .padding(horizontal = Dimens.spacingMd, vertical = Dimens.radiusMd),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1f makes this group take whatever the fixed-width trailing group and
                    // spacer leave, so on narrow screens the text bar shrinks instead of pushing
                    // the trailing shapes off.
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // This circle is 2dp smaller than the header circle.
                        Box(
                            modifier =
                                Modifier
                                    .size(Dimens.icon2xl - 2.dp)
                                    .clip(CircleShape)
                                    .background(shimmerBrush()),
                        )
                        Spacer(modifier = Modifier.width(Dimens.spacingSm))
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
                        // The trailing group has fixed sizes, a 50x18dp pill and a 24dp circle, so
                        // it never yields width to the leading group.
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
internal fun getBadgeBackgroundColor(level: BadgeLevel): Color =
    when (level) {
        // Reads LocalBadgeColors from the composition, so it can only be called from composable
        // code. Because the when is used as an expression, it must cover every BadgeLevel, so
        // adding a level fails to compile until it is mapped here.
        BadgeLevel.NOVICE -> LocalBadgeColors.current.novice
        BadgeLevel.EXPERT -> LocalBadgeColors.current.expert
        BadgeLevel.MASTER -> LocalBadgeColors.current.master
        BadgeLevel.LOCKED -> LocalBadgeColors.current.locked
    }

/**
 * Shows one full-width row with a list icon and the localized title. The icon has a null
 * contentDescription, so accessibility services announce only the title text.
 */
@Composable
fun SecurityTaskListHeader(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.verticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.List,
            contentDescription = null,
            modifier = Modifier.size(Dimens.iconSize),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.width(Dimens.iconSpacing))
        Text(
            stringResource(R.string.security_task_list_title),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

/** 加分数字显示时长(ms)。 */
private const val TOWER_SCORE_REVEAL_MS = 1300L

/**
 * Renders one task with a selection highlight, a status chip, a title and a description, a score
 * slot and an optional tap hint. A tap anywhere in the padded row calls onClick. The showHint
 * parameter is shadowed further down, so done tasks never show the hint.
 */
@Composable
fun SecurityTaskRow(
    task: SecurityTaskItem,
    taskType: TaskType?,
    /** 非 null 时显示加分数字。 */
    bonusPoints: Int?,
    /** 为 true 且任务未完成时显示抖动的手型提示。 */
    showHint: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The row counts as selected only when its task type equals the caller's taskType. A taskType
    // that matches no row leaves every row unselected.
    val isSelected = task.type == taskType
    // 选中时快速高亮，取消选中时缓慢褪去
    val highlightColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.15f)
    // The duration is chosen from the new target. Selecting fades the highlight in over 300ms,
    // while deselecting fades it out over 1500ms.
    val rowBgColor by animateColorAsState(
        targetValue = if (isSelected) highlightColor else Color.Transparent,
        animationSpec = tween(if (isSelected) 300 else 1500),
        label = "TaskHighlightBg"
    )

    // This flag is driven only by the LaunchedEffect below. It is remembered per row instance, so
    // it resets if the row leaves composition.
    var isScoreRevealed by remember { mutableStateOf(false) }
    // When revealed, the bonus number slides from 24dp above down to its place; when hidden, it
    // slides back up. The 400ms alpha tween ends before this 500ms slide, so the fade finishes
    // first.
    val scoreOffsetYAnim by animateDpAsState(
        targetValue = if (isScoreRevealed) 0.dp else (-24).dp, // 隐藏时上移 24dp
        animationSpec = tween(durationMillis = 500, easing = FastOutSlowInEasing),
        label = "ScoreOffsetY"
    )
    val scoreAlphaAnim by animateFloatAsState(
        targetValue = if (isScoreRevealed) 1f else 0f,
        animationSpec = tween(400),
        label = "ScoreAlpha"
    )

    val density = LocalDensity.current
    // The shadowing local adds the rule that done tasks never show the hint, whatever the caller
    // passes.
    val showHint = showHint && task.status != TaskStatus.DONE
    val infiniteTransition = rememberInfiniteTransition(label = "HandHintTransition")
    // 手型提示上下抖动
    val iconOffsetYAnim by infiniteTransition.animateValue(
        0.dp, 6.dp,
        Dp.VectorConverter,
        infiniteRepeatable(
            animation = keyframes {
                // One 1100ms cycle: rest at 0dp until 500ms, dip 6dp down by 600ms, return to 0dp
                // at 700ms, then rest 400ms. A positive translationY moves the icon down.
                durationMillis = 1100
                0.dp at 0
                0.dp at 500
                6.dp at 600
                0.dp at 700
                0.dp at 1100
            },
            repeatMode = RepeatMode.Restart
        ),
        label = "HandOffsetY"
    )
    val handAlpha by infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // Uses the same 1100ms cycle as the offset, so the two stay in step: the peak
                // alpha of 1 lands at 600ms, exactly when the icon is lowest. The alpha then holds
                // 0.7 from 750 to 900ms and settles at 0.5.
                durationMillis = 1100
                0.5f at 0
                0.5f at 500
                1f at 600
                0.7f at 750
                0.7f at 900
                0.5f at 1100
            },
            repeatMode = RepeatMode.Restart
        ),
        label = "HandAlpha"
    )

    // Keyed on bonusPoints, so any new value cancels a pending delay and restarts the reveal. For
    // example, going from 5 to 10 within 1300ms shows 10 for a full 1300ms. Passing the same value
    // again does not restart the effect.
    LaunchedEffect(bonusPoints) {
        if (bonusPoints == null) {
            isScoreRevealed = false
        } else {
            // 显示加分数字一段时间后再隐藏
            isScoreRevealed = true
            // The coroutine is cancelled if the row leaves composition. In that case the flag
            // stays true until the row is composed again with fresh state.
            delay(TOWER_SCORE_REVEAL_MS)
            isScoreRevealed = false
        }
    }

    // TopStart alignment lets the hint icon be laid over the row content instead of taking up
    // space in the row.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Background is applied before clickable and padding, so the highlight and the click area
        // both cover the padding as well.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(rowBgColor)
                .clickable(onClick = onClick)
                .padding(
                    start = Dimens.horizontalPadding,
                    end = Dimens.horizontalPadding,
                    top = Dimens.spacing,
                    bottom = Dimens.spacing
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TaskStatusChip(task.status)
            Spacer(Modifier.width(Dimens.itemGap))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A done task is dimmed only while not selected. Selecting it restores full title
                // and description colors.
                val titleColor = if (task.status == TaskStatus.DONE && !isSelected) {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                } else {
                    MaterialTheme.colorScheme.onSurface
                }
                val descColor = if (task.status == TaskStatus.DONE && !isSelected) {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }
                Text(
                    text = stringResource(task.titleResId),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = titleColor
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = stringResource(task.descriptionResId),
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = descColor
                )
            }
            // The default score and the bonus number share one right-aligned box at least 40dp
            // wide. The default score appears only when bonusPoints is null and the reveal flag is
            // off. After the 1300ms timer, a still non-null bonus stays composed at alpha 0, so
            // the slot looks empty until the caller clears bonusPoints.
            Spacer(Modifier.width(Dimens.spacing))
            // 分数区：默认分值与加分动画数字叠放在同一容器中。
            Box(
                modifier = Modifier.sizeIn(minWidth = 40.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // 无加分动画时显示任务默认分值
                if (!isScoreRevealed && bonusPoints == null) {
                    // A done task shows its default score at 60% primary alpha instead of full
                    // primary.
                    val grayColor = if (task.status == TaskStatus.DONE) {
                        MaterialTheme.colorScheme.primary.copy(alpha = 0.6f)
                    } else {
                        MaterialTheme.colorScheme.primary
                    }
                    Text(
                        text = "+${task.scorePoints}",
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Medium,
                        color = grayColor
                    )
                }

                // 加分数字，带位移与透明度动画
                if (bonusPoints != null) {
                    // On first composition with a non-null bonus, the flag is still false, so the
                    // text starts invisible 24dp up and then animates in once the effect sets the
                    // flag. The graphicsLayer changes only drawing, so the slide and fade never
                    // move neighboring layout.
                    Text(
                        text = "+${bonusPoints}",
                        style = MaterialTheme.typography.labelLarge.copy(
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.Bold
                        ),
                        modifier = Modifier
                            .graphicsLayer(
                                alpha = scoreAlphaAnim,
                                translationY = with(density) { scoreOffsetYAnim.toPx() }
                            )
                            .padding(bottom = 4.dp)
                    )
                }
            }
        }

        // 手型提示
        if (showHint) {
            // The start padding is added before size and then the whole thing is centered, so the
            // icon sits half of that padding to the right of the row's center. For example, a 40dp
            // padding puts it 20dp right of center. The graphicsLayer comes after size, so the
            // bounce and fade affect only the icon's drawing.
            Icon(
                imageVector = Icons.Filled.TouchApp,
                contentDescription = stringResource(R.string.hint_tap_task),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(start = Dimens.hintInset + Dimens.spacing + Dimens.itemGap)
                    .size(Dimens.hintIconSize)
                    .graphicsLayer(
                        alpha = handAlpha,
                        translationY = with(density) { iconOffsetYAnim.toPx() }
                    ),
                tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.9f)
            )
        }
    }
}
