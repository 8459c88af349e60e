/*
 * Builds the security progress screen in Compose and the widgets it is made of. WatchTowerScreen
 * collects the view model's UI state and shows a skeleton while loading, an error line, or a lazy
 * list, with a confetti overlay and a badge dialog stacked on top. SecurityScoreDashboard wraps
 * SecurityGaugeCompact, a level row that pulses when the level changes, and two status pills.
 * Progress is reloaded after the guided-flow activity returns and whenever the back stack entry's
 * saved state sets "watchtower_refresh" to true. Timed effects clear the level-change flag and the
 * completion feedback after 2.5 s, and hide the confetti after 2 s.
 */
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
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import discover.security.SecurityScoreInfo
import theme.LocalAppColors
import kotlin.math.cos
import kotlin.math.sin
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.zenvaro.terence.sneaker.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.surfaceColorAtElevation
import discover.security.SecurityTaskCategory
import discover.security.SecurityTaskItem
import discover.security.TaskType
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Schedule
import discover.security.TaskStatus
import theme.LocalBadgeColors
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.screen.Screen
import util.AppUtils
import overlay.ScreenBackgroundOverlay
import overlayconfig.OverlayParams
import overlayconfig.OverlayPosition
import particles.OverlayDuration
import org.koin.androidx.compose.koinViewModel
import java.util.concurrent.TimeUnit

/**
 * The outside-tap dismissal and the confirm button both call onDismissRequest, and there is no
 * dismiss button. The badge list is capped at 400 dp, so a long list scrolls inside the dialog
 * instead of stretching it.
 */
@Composable
fun BadgeDialog(badges: List<BadgeInfo>, onDismissRequest: () -> Unit, modifier: Modifier = Modifier) {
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
                // Adds one row per badge, with no explicit key, so rows are tracked by position.
                items(badges) { badge: BadgeInfo ->
                    BadgeDialogItem(badge)
                }
            }
        },
        shape = RoundedCornerShape(Dimens.cornerRadius),
        containerColor = MaterialTheme.colorScheme.surface,
    )
}

/**
 * One badge row: an icon in a faint circle, then the name and description, all dimmed when the
 * badge is LOCKED.
 */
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
        // The circle is iconSizeLarge plus spacingSmall wide and is filled with the level colour
        // at 10% alpha. It uses getBadgeBackgroundColor(badge.level) even for LOCKED badges.
        Box(
            modifier = Modifier
                .size(
                    size = Dimens.iconSizeLarge + Dimens.spacingSmall,
                )
                .clip(CircleShape)
                .background(
                    color = getBadgeBackgroundColor(badge.level).copy(alpha = 0.1f),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // LOCKED badges get a half-transparent icon through graphicsLayer and the neutral
            // onSurfaceVariant tint. Every other level is drawn opaque in its own level colour.
            Icon(
                imageVector = badge.icon,
                contentDescription = badge.name,
                modifier = Modifier
                    .size(Dimens.iconSizeMedium)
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
        // weight(1f) gives the text column all width left after the icon and spacer, so long
        // descriptions wrap instead of pushing the row wider.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The name uses onSurfaceVariant for LOCKED badges, to match the dimmed icon.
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
 * Top bar whose container turns from background to surfaceVariant once scrollBehavior reports
 * content scrolled beneath it. Callers may replace the default actions, as WatchTowerScreen does.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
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

// Compact security gauge: a 230° arc filled up to the score, tick marks
// and an animated pointer, with the score printed in the middle.
@Composable
fun SecurityGaugeCompact(
    scoreInfo: SecurityScoreInfo,
    modifier: Modifier = Modifier
) {
    // Normalises the score against 1000 and clamps it. For example, 640 gives 0.64, a negative
    // score gives 0, and 1500 gives 1.
    val targetValue = (scoreInfo.score.toFloat() / 1000f).coerceIn(0f, 1f)
    // Starts at 0 so that on first composition the pointer sweeps up from the arc's start, not
    // appearing at the score.
    var gaugeValue by remember { mutableFloatStateOf(0f) }
    
    // Runs 1200 ms after a 200 ms delay. If gaugeValue changes mid-flight, the animation continues
    // from its current value toward the new target.
    val animatedValue by animateFloatAsState(
        targetValue = gaugeValue,
        animationSpec = tween(
            durationMillis = 1200,
            delayMillis = 200,
            easing = FastOutSlowInEasing
        ),
        label = "GaugePointerAnimation"
    )
    
    // Keyed on targetValue, so each new score sets a new animation target.
    LaunchedEffect(targetValue) {
        gaugeValue = targetValue
    }
    
    // Sweep in degrees for the filled arc, taken from the target rather than the animation. A
    // score of 640 gives 0.64 × 230 = 147.2°. The fill therefore shows the new score at once while
    // only the pointer animates toward it.
    val value = (targetValue * 230).toFloat()
    // Animated sweep in degrees. It drives only the pointer angle.
    val animatedArcValue = (animatedValue * 230).toFloat()
    
    val gaugeColors = LocalAppColors.current
    // An end of Offset.Infinite stretches the gradient to the bottom-right of the draw area, so
    // the colours run diagonally across the whole canvas.
    val arcGradient = Brush.linearGradient(
        colors = gaugeColors.gradientColors,
        start = Offset.Zero,
        end = Offset.Infinite
    )
    val trackColor = gaugeColors.trackColor
    val pointerColor = gaugeColors.pointerColor

    val scoreText = scoreInfo.score.toString()
    val textStyle = MaterialTheme.typography.headlineLarge.copy(
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
    val onSurfaceColor = MaterialTheme.colorScheme.onSurface
    val textMeasure = rememberTextMeasurer()

    // Measures the score text once per score value instead of on every draw pass.
    val textLayoutResult = remember(scoreInfo.score) {
        textMeasure.measure(AnnotatedString(scoreText), style = textStyle)
    }

    Canvas(
        modifier = modifier
            .width(Dimens.gaugeWidth)
            .height(Dimens.gaugeHeight)
            .padding(Dimens.gaugePadding)
    ) {
        // coerceAtLeast(1f) keeps a zero-sized canvas from producing a zero radius or a degenerate
        // arc rectangle.
        val canvasWidth = size.width.coerceAtLeast(1f)
        // The arc's center sits at 65% of the canvas height
        val canvasHeight = size.height.coerceAtLeast(1f) * 0.65f
        // The radius is the smaller of half the width and the centre height, so the arc fits both
        // ways. Example: on a 200×150 canvas the centre height is 97.5, half the width is 100, so
        // the radius is 97.5 and the centre is (100, 97.5).
        val gaugeRadius = canvasWidth / 2f
        val radius = minOf(gaugeRadius, canvasHeight)
        val center = Offset(gaugeRadius, canvasHeight)
        
        // Converts the dimensions to pixels inside the draw scope. The padding dimension is reused
        // as both the major tick length and the pointer height.
        val strokeWidth = Dimens.strokeWidth.toPx()
        val majorTickLength = Dimens.gaugePadding.toPx()
        val minorTickLength = Dimens.minorTickLength.toPx()
        val pointerWidth = Dimens.pointerWidth.toPx()
        val pointerHeight = Dimens.gaugePadding.toPx()

        // Draws the full track. Compose angles run clockwise from the positive x axis, so the arc
        // starts at 160° (left, just below centre), passes over the top and ends at 390° = 30°
        // (right, below centre). This leaves a 130° gap at the bottom.
        drawArc(
            color = trackColor,
            startAngle = 160f,
            sweepAngle = 230f,
            useCenter = false,
            topLeft = Offset(center.x - radius, center.y - radius),
            size = Size(radius * 2, radius * 2),
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
        )
        
        // Draws the filled part over the track with the same box and start angle, so its sweep
        // lines up with the track exactly.
        drawArc(
            brush = arcGradient,
            startAngle = 160f,
            sweepAngle = value,
            useCenter = false,
            topLeft = Offset(center.x - radius, center.y - radius),
            size = Size(radius * 2, radius * 2),
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
        )
        
        // Ticks across the arc, every other one longer and stronger
        val totalTicks = 24
        // 230° / 24 ≈ 9.58° between ticks. The inclusive loop draws 25 ticks so both ends of the
        // arc get one. Even indices are major, giving 13 major and 12 minor ticks.
        val angleStep = 230f / totalTicks
        for (i in 0..totalTicks) {
            val tickAngle = Math.toRadians((160f + i * angleStep).toDouble()).toFloat()
            val isMajorTick = i % 2 == 0
            
            val tickLength = if (isMajorTick) majorTickLength else minorTickLength
            val tickAlpha = if (isMajorTick) 0.6f else 0.3f
            
            // Each tick straddles the arc's centre line, extending half its length inward and half
            // outward. A major tick of length 8 runs from radius − 4 to radius + 4.
            val tickRadius = radius - tickLength / 2f
            val startTick = Offset(
                center.x + tickRadius * cos(tickAngle),
                center.y + tickRadius * sin(tickAngle)
            )
            val outerTick = radius + tickLength / 2f
            val endTick = Offset(
                center.x + outerTick * cos(tickAngle),
                center.y + outerTick * sin(tickAngle)
            )
            
            // Tick strokes are drawn at half of tickWidth, converted to pixels.
            drawLine(
                color = onSurfaceColor.copy(alpha = tickAlpha),
                start = startTick,
                end = endTick,
                strokeWidth = (Dimens.tickWidth / 2f).toPx(),
                cap = StrokeCap.Round
            )
        }

        // Uses the same 160° base as the arcs, so an animated sweep of 147.2° points at 307.2°,
        // where the filled arc ends.
        val angleRad = Math.toRadians((160f + animatedArcValue).toDouble()).toFloat()
        // Places the pointer tip at 0.7 of a stroke width inside the radius, so it sits on the
        // inner part of the stroke.
        val pointerLength = radius - strokeWidth * 0.7f
        val pointerPos = Offset(
            center.x + pointerLength * cos(angleRad),
            center.y + pointerLength * sin(angleRad)
        )
        
        // Defines the triangle in local coordinates with its tip at the origin and its base
        // pointerHeight further along +y. Translating and rotating the canvas then places it.
        val trianglePath = Path().apply {
            moveTo(0f, 0f)
            lineTo(-pointerWidth / 2f, pointerHeight)
            lineTo(pointerWidth / 2f, pointerHeight)
            close()
        }
        
        // Move the triangle onto the arc and turn it to follow the pointer angle
        drawContext.canvas.nativeCanvas.save()
        drawContext.canvas.nativeCanvas.translate(pointerPos.x, pointerPos.y)
        // Rotating by the pointer angle plus 90° turns local +y toward the gauge centre. The tip
        // therefore stays on pointerPos and the base points inward along the radius.
        drawContext.canvas.nativeCanvas.rotate(160f + animatedArcValue + 90f)
        drawPath(
            path = trianglePath,
            color = pointerColor
        )
        drawContext.canvas.nativeCanvas.restore()

        // Centres the measured text horizontally on the arc centre and vertically at 10% of the
        // radius above it.
        drawText(
            textLayoutResult = textLayoutResult,
            topLeft = Offset(
                center.x - textLayoutResult.size.width / 2f,
                center.y - radius * 0.1f - textLayoutResult.size.height / 2f
            )
        )
    }
}

/** Security score dashboard card. */
@Composable
fun SecurityScoreDashboard(
    scoreInfo: SecurityScoreInfo,
    levelChanged: Boolean, // starts the level badge pulse when true
    showDot: Boolean, // shows a red dot on the level badge
    onBadgeIconClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Pulse flag. While it is true, both scale animations target 1.1, and it is reset only by the
    // delayed animation's finishedListener.
    val scaleUpAnim = remember { mutableStateOf(false) }

    // Fast animation that grows and shrinks the level row in 300 ms whenever the flag flips.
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

    // scaleUp is shown while it is above 1.0, otherwise the delayed scaleDown, so the slower
    // follower takes over once the fast one has come back to 1.0.
    val scale = if (scaleUp > 1.0f) scaleUp else scaleDown

    // Keyed on levelChanged. A change to true, or true on first composition, starts the pulse, and
    // a change to false does nothing here.
    LaunchedEffect(levelChanged) {
        if (levelChanged) {
            scaleUpAnim.value = true
        }
    }

    val cardCornerRadius = Dimens.cardCornerRadius

    // Full-width card holding the gauge, the level row and the two status pills.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = Dimens.cardElevation),
    ) {
        Column(
            modifier =
                Modifier
                    .padding(horizontal = Dimens.horizontalPadding)
                    .padding(top = 30.dp, bottom = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SecurityGaugeCompact(scoreInfo)

            Spacer(modifier = Modifier.height(Dimens.spacingLarge))

            // The Box is sized by the level row, so the dot aligned TopEnd lands on the row's
            // top-right corner.
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                // Level icon and name
                Row(
                    modifier =
                        Modifier
                            .graphicsLayer(scaleX = scale, scaleY = scale)
                            .clickable(onClick = onBadgeIconClick)
                            .padding(vertical = Dimens.spacingSmall),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon and level name both come from scoreInfo and share the primary
                    // colour. The whole row, scale included, is the click target for
                    // onBadgeIconClick.
                    Icon(
                        imageVector = scoreInfo.levelIcon,
                        contentDescription = stringResource(R.string.security_level_icon_description),
                        modifier = Modifier.size(Dimens.iconSize),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(modifier = Modifier.width(Dimens.spacingLarge))
                    Text(
                        text = scoreInfo.levelName,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                }

                // Red dot at the top end of the Box
                if (showDot) {
                    // The 8 dp dot is shifted 4 dp right and up past the padded corner. Its 1 dp
                    // surface-coloured border separates it from the row underneath.
                    Box(
                        modifier =
                            Modifier
                                .padding(top = Dimens.spacingSmall, end = Dimens.spacingSmall)
                                .offset(x = 4.dp, y = (-4).dp)
                                .size(8.dp)
                                .background(Color.Red, shape = CircleShape)
                                .border(1.dp, MaterialTheme.colorScheme.surface, CircleShape)
                                .align(Alignment.TopEnd),
                    )
                }
            }

            Spacer(modifier = Modifier.height(Dimens.spacingMedium))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                StatusItem(scoreInfo.completedTasks, stringResource(R.string.status_completed), true)
                Spacer(modifier = Modifier.width(Dimens.spacingMedium))
                StatusItem(scoreInfo.todoTasks, stringResource(R.string.status_todo), false)
            }
        }
    }
}

/**
 * Collapsible task group. Expansion is read from category.isExpanded and the header only reports
 * clicks, so the caller owns and toggles the open state.
 */
@Composable
fun SecurityTaskCategoryItem(
    category: SecurityTaskCategory,
    onHeaderClick: () -> Unit,
    highlightType: TaskType?,
    highlightValue: Int?,
    flaggedType: TaskType?,
    onTaskClick: (SecurityTaskItem) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier =
            modifier
                .clip(RoundedCornerShape(Dimens.spacingMedium)),
    ) {
        // 标题栏
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.surfaceVariant
                            .copy(alpha = 0.3f),
                    ).clickable(onClick = onHeaderClick)
                    .padding(horizontal = Dimens.spacingLarge, vertical = Dimens.spacingMedium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = category.icon,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.size(Dimens.iconSize - 2.dp),
                )
                Spacer(Modifier.width(Dimens.spacingSmall))
                Text(
                    text = stringResource(category.title),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Shows the score as achieved/total, for example "30/50". It is coloured primary
                // only when category.isCompleted is true.
                Text(
                    text = "${category.currentScoreAchieved}/${category.totalScore}",
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Medium,
                    color = if (category.isCompleted) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier =
                        Modifier
                            .background(
                                MaterialTheme.colorScheme.secondaryContainer
                                    .copy(alpha = 0.2f),
                                CircleShape,
                            ).padding(horizontal = Dimens.spacingMedium, vertical = Dimens.spacingExtraSmall),
                )
                Spacer(Modifier.width(Dimens.spacingSmall))
                // The arrow and its content description both switch with isExpanded, so screen
                // readers announce the action a tap will perform.
                Icon(
                    imageVector = if (category.isExpanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = stringResource(if (category.isExpanded) R.string.collapse_category else R.string.expand_category),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // The task list animates in and out with the expansion state and is absent from
        // composition while collapsed.
        AnimatedVisibility(visible = category.isExpanded) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceColorAtElevation(1.dp)),
            ) {
                HorizontalDivider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
                )

                // Each row is compared with highlightType and flaggedType. Only the matching task
                // receives highlightValue as bonusPoints, and every row receives highlightType
                // itself as taskType.
                category.tasks.forEachIndexed { index, task ->
                    val isActiveTask = task.type == highlightType
                    // The click lambda is remembered per onTaskClick and task, so a row keeps the
                    // same callback across recompositions until either changes.
                    SecurityTaskRow(
                        task = task,
                        taskType = highlightType,
                        bonusPoints = if (isActiveTask) highlightValue else null,
                        showHint = task.type == flaggedType,
                        onClick = remember(onTaskClick, task) { { onTaskClick(task) } }
                    )
                    // Separator between rows, indented past the row's leading icon
                    if (index < category.tasks.size - 1) {
                        // No divider follows the last task; its padding indents the line to start
                        // after the row's leading icon and spacing.
                        HorizontalDivider(
                            modifier = Modifier.padding(start = Dimens.iconSizeSmall + Dimens.spacingMedium + Dimens.iconTextSpacing),
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f),
                        )
                    }
                }
                Spacer(Modifier.height(Dimens.spacingSmall))
            }
        }
    }
}

/**
 * Pill for a count: the done colours with a check icon when isComplete is true, otherwise the
 * pending colours with a clock icon. The text is the number, a space, then the label, so 3 gives
 * "3 " followed by the label.
 */
@Composable
fun StatusItem(
    points: Int,
    label: String,
    isComplete: Boolean,
    modifier: Modifier = Modifier,
) {
    val badgeColors = LocalBadgeColors.current
    val containerColor = if (isComplete) badgeColors.doneContainer else badgeColors.pendingContainer
    val contentColor = if (isComplete) badgeColors.doneContent else badgeColors.pendingContent

    Row(
        modifier = modifier
            .background(containerColor, CircleShape)
            .padding(horizontal = Dimens.paddingHorizontal, vertical = Dimens.paddingVertical),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = if (isComplete) Icons.Filled.CheckCircle else Icons.Filled.Schedule,
            contentDescription = null,
            modifier = Modifier.size(Dimens.iconSize),
            tint = contentColor,
        )
        Spacer(Modifier.width(Dimens.spacerWidth))
        Text(
            text = "$points $label",
            style = MaterialTheme.typography.labelMedium,
            color = contentColor,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Small circular indicator for a task's status.
 */
@Composable
fun TaskStatusChip(
    status: TaskStatus,
    modifier: Modifier = Modifier,
) {
    val badgeColors = LocalBadgeColors.current
    // The when covers all three TaskStatus values and returns icon, tint and background together.
    // The Triple is destructured in that order.
    val (icon, tint, bg) = when (status) {
        TaskStatus.DONE -> Triple(Icons.Filled.CheckCircle, badgeColors.taskDoneContent, badgeColors.taskDoneContainer)
        TaskStatus.TODO -> Triple(Icons.Filled.Schedule, badgeColors.todoContent, badgeColors.todoContainer)
        TaskStatus.PARTIAL -> Triple(Icons.Filled.Info, badgeColors.partialContent, badgeColors.partialContainer)
    }
    Box(
        modifier = modifier
            .size(Dimens.chipSize)
            .background(bg, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The content description is the enum constant's name, such as DONE, not a localised
        // string.
        Icon(
            imageVector = icon,
            contentDescription = status.name,
            modifier = Modifier.size(Dimens.chipIconSize),
            tint = tint,
        )
    }
}

/**
 * Entry screen. It wires the view model state, refresh signals and timed effects to the scaffolded
 * list, the confetti overlay and the badge dialog.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun WatchTowerScreen(
    viewModel: WatchTowerViewModel = koinViewModel(),
    navController: NavController
) {
    // Collection stops while the lifecycle is below STARTED, so state updates are not collected in
    // the background.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // enterAlways hides the top bar while scrolling down and brings it back on any upward scroll.
    // It is connected through the Scaffold's nestedScroll modifier.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(
        state = rememberTopAppBarState()
    )
    // Both flags live only in this composition's memory and start false again if it is recreated.
    val showBadgeDialog = remember { mutableStateOf(false) }
    val showConfetti = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // 任务引导流程启动器
    val guidedFlowLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        // 刷新进度
        viewModel.refreshProgress(context)
    }

    // Initialize data load
    LaunchedEffect(Unit) {
        // Runs once when the screen enters composition, not on each recomposition.
        viewModel.loadIfNeeded(context)
    }

    // Observe from SavedStateHandle for refresh signals
    val currentBackStackEntry = remember(navController) {
        // Looks up this screen's own back stack entry, which requires the WatchTower route to be
        // on the back stack. getBackStackEntry throws otherwise.
        navController.getBackStackEntry(Screen.WatchTower.route)
    }

    // Setup lifecycle-aware observers
    DisposableEffect(currentBackStackEntry, lifecycleOwner) {
        // Another screen signals a refresh by setting "watchtower_refresh" to true in this entry's
        // saved state.
        val savedStateHandle = currentBackStackEntry.savedStateHandle
        // Resetting the key to false after refreshing matters because LiveData redelivers its
        // latest value when the observer becomes active again. Without the reset, a stale true
        // would refresh again on every return to the screen.
        val refreshObserver = Observer<Boolean> { shouldRefresh ->
            if (shouldRefresh) {
                // Refresh the data
                viewModel.refreshProgress(context)

                // Reset the signal to false
                savedStateHandle.set("watchtower_refresh", false)
            }
        }

        // Register observer
        savedStateHandle.getLiveData<Boolean>("watchtower_refresh")
            .observe(lifecycleOwner, refreshObserver)

        // Cleanup when the effect is disposed
        onDispose {
            // Removes the observer when the entry or lifecycle owner changes or the screen leaves
            // composition, so observers never pile up on the same LiveData.
            savedStateHandle.getLiveData<Boolean>("watchtower_refresh")
                .removeObserver(refreshObserver)
        }
    }

    // Show confetti animation when user levels up
    LaunchedEffect(uiState.levelJustChanged) {
        // Starts the confetti on a level change. This effect and the flag-clearing one below share
        // the same key and run side by side.
        if (uiState.levelJustChanged) {
            AppUtils.log("WatchTowerScreen", "Level changed, showing confetti")
            showConfetti.value = true
        }
    }

    // Monitor completion feedback and clear it after a delay
    LaunchedEffect(uiState.lastCompletedTaskType) {
        // If lastCompletedTaskType changes within the 2.5 s, this effect is cancelled and
        // restarted, so the timer counts from the latest completion. A null value does nothing.
        uiState.lastCompletedTaskType?.let {
            kotlinx.coroutines.delay(2500)
            viewModel.clearCompletionFeedback()
            AppUtils.log("WatchTowerScreen", "Cleared completion feedback state after delay")
        }
    }

    // Clear level change flag after a delay
    LaunchedEffect(uiState.levelJustChanged) {
        // Clearing the flag changes this effect's key, so both level effects restart and find it
        // false. The confetti already shown keeps its own 2 s timer.
        if (uiState.levelJustChanged) {
            kotlinx.coroutines.delay(2500)
            viewModel.clearLevelChangeFlag()
            AppUtils.log("WatchTowerScreen", "Cleared level change flag after delay")
        }
    }

    // Hide confetti after a delay
    LaunchedEffect(showConfetti.value) {
        // Hides the confetti 2 s after it appears. Setting the flag false restarts this effect,
        // which then does nothing.
        if (showConfetti.value) {
            kotlinx.coroutines.delay(2000)
            showConfetti.value = false
            AppUtils.log("WatchTowerScreen", "Hiding confetti after delay")
        }
    }

    // Main content with overlay for confetti
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Zero content insets mean the Scaffold adds no system bar padding, so innerPadding
        // accounts only for the top bar.
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                DiscoverTopAppBar(
                    scrollBehavior = scrollBehavior,
                    actions = { TopAppBarActions(navController)(this, 0) }
                )
            },
            containerColor = MaterialTheme.colorScheme.background,
            contentWindowInsets = WindowInsets(0, 0, 0, 0)
        ) { innerPadding ->
            if (uiState.isLoading) {
                // The skeleton uses the same screen padding and top offset as the loaded list, so
                // content does not shift when loading ends.
                WatchTowerSkeleton(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(horizontal = Dimens.screenPadding, vertical = 0.dp)
                        .padding(top = Dimens.sectionSpacing / 4)
                )
            } else if (uiState.error != null) {
                // Error state
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(Dimens.itemHeight + Dimens.sectionSpacing),
                    contentAlignment = Alignment.Center
                ) {
                    // Puts the error message into the localised format string. The fallback text
                    // is used only if error is null at that moment.
                    Text(text = stringResource(R.string.error_loading_data, uiState.error ?: stringResource(R.string.unknown_error_fallback)))
                }
            } else {
                // Remembered inside the loaded branch, so it is discarded and restarts as null
                // whenever the screen leaves this branch, for example during a reload.
                val receivedDialogTaskCategory = remember { mutableStateOf<TaskType?>(null) }
                // Runs again each time taskCategories changes, passing the current badge state and
                // the shared task-type holder.
                LaunchedEffect(uiState.taskCategories) {
                    RefreshStateCollector(
                        badgeState(uiState), receivedDialogTaskCategory)
                }

                // Display scrollable content for data
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(horizontal = Dimens.screenPadding),
                    contentPadding = PaddingValues(
                        top = Dimens.sectionSpacing / 4,
                        bottom = Dimens.sectionSpacing
                    )
                ) {
                    // The dialog flag, task-type holder and launcher passed here are the same
                    // objects read elsewhere on this screen. Changes made by the list show up in
                    // the dialog and in result handling.
                    watchTowerListContent(
                        uiState = uiState,
                        viewModel = viewModel,
                        showBadgeDialog = showBadgeDialog,
                        receivedDialogTaskCategory = receivedDialogTaskCategory,
                        navController = navController,
                        context = context,
                        guidedFlowLauncher = guidedFlowLauncher
                    )
                }
            }
        }

        // Confetti animation overlay
        if (showConfetti.value) {
            // Drawn after the Scaffold in the Box, so the confetti covers the content. It has one
            // emitter at half the width and 15% of the height.
            ScreenBackgroundOverlay.Draw(
                modifier = Modifier.fillMaxSize(),
                overlays = listOf(
                    OverlayParams(
                        position = OverlayPosition.Fraction(0.5, 0.15),
                        duration = OverlayDuration(1L, TimeUnit.SECONDS).amount(50)
                    )
                )
            )
        }

        // Reward dialog
        if (showBadgeDialog.value) {
            // Drawn last so it sits above the confetti. Dismissing it resets the flag, which
            // removes it from composition.
            BadgeDialog(
                badges = uiState.badges,
                onDismissRequest = { showBadgeDialog.value = false }
            )
        }
    }
}
