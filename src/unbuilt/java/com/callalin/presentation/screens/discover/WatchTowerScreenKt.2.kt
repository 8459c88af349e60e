package com.callalin.presentation.screens.discover

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import discover.security.SecurityScoreInfo
import theme.Dimens
import theme.LocalAppColors
import kotlin.math.cos
import kotlin.math.sin

// Compact security gauge: a 230° arc filled up to the score, tick marks
// and an animated pointer, with the score printed in the middle.
@Composable
fun SecurityGaugeCompact(
    scoreInfo: SecurityScoreInfo,
    modifier: Modifier = Modifier
) {
    // Maps the score onto 0..1, so 750 gives 0.75. Negative scores pin to 0 and scores above 1000
    // pin to 1.
    val targetValue = (scoreInfo.score.toFloat() / 1000f).coerceIn(0f, 1f)
    var gaugeValue by remember { mutableFloatStateOf(0f) }
    
    val animatedValue by animateFloatAsState(
        targetValue = gaugeValue,
        animationSpec = tween(
            durationMillis = 1200,
            delayMillis = 200,
            easing = FastOutSlowInEasing
        ),
        label = "GaugePointerAnimation"
    )
    
    // gaugeValue starts at 0, so the pointer sweeps up from the arc start on first show and
    // animates again whenever the score changes.
    LaunchedEffect(targetValue) {
        gaugeValue = targetValue
    }
    
    // The fill arc uses the target rather than the animated value, so it is drawn at full length
    // at once while the pointer animates. For example, 0.75 gives 172.5°.
    val value = (targetValue * 230).toFloat()
    val animatedArcValue = (animatedValue * 230).toFloat()
    
    val gaugeColors = LocalAppColors.current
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

    val textLayoutResult = remember(scoreInfo.score) {
        textMeasure.measure(AnnotatedString(scoreText), style = textStyle)
    }

    Canvas(
        modifier = modifier
            .width(Dimens.gaugeWidth)
            .height(Dimens.gaugeHeight)
            .padding(Dimens.gaugePadding)
    ) {
        val canvasWidth = size.width.coerceAtLeast(1f)
        // The arc's center sits at 65% of the canvas height
        val canvasHeight = size.height.coerceAtLeast(1f) * 0.65f
        val gaugeRadius = canvasWidth / 2f
        // Bounded by half the width and by the center's height, so the top of the arc stays inside
        // the canvas. A 200×150 canvas gives min(100, 97.5) = 97.5.
        val radius = minOf(gaugeRadius, canvasHeight)
        val center = Offset(gaugeRadius, canvasHeight)
        
        val strokeWidth = Dimens.strokeWidth.toPx()
        val majorTickLength = Dimens.gaugePadding.toPx()
        val minorTickLength = Dimens.minorTickLength.toPx()
        val pointerWidth = Dimens.pointerWidth.toPx()
        val pointerHeight = Dimens.gaugePadding.toPx()

        // Starts at 160° and sweeps clockwise to 390° (30°), leaving a 130° opening at the bottom.
        drawArc(
            color = trackColor,
            startAngle = 160f,
            sweepAngle = 230f,
            useCenter = false,
            topLeft = Offset(center.x - radius, center.y - radius),
            size = Size(radius * 2, radius * 2),
            style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
        )
        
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
        // 230/24 ≈ 9.58° per step. The inclusive range draws 25 ticks, so both ends get a major
        // tick.
        val angleStep = 230f / totalTicks
        for (i in 0..totalTicks) {
            val tickAngle = Math.toRadians((160f + i * angleStep).toDouble()).toFloat()
            val isMajorTick = i % 2 == 0
            
            val tickLength = if (isMajorTick) majorTickLength else minorTickLength
            val tickAlpha = if (isMajorTick) 0.6f else 0.3f
            
            // Each tick straddles the arc line, reaching tickLength/2 inside and outside it.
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
            
            drawLine(
                color = onSurfaceColor.copy(alpha = tickAlpha),
                start = startTick,
                end = endTick,
                strokeWidth = (Dimens.tickWidth / 2f).toPx(),
                cap = StrokeCap.Round
            )
        }

        val angleRad = Math.toRadians((160f + animatedArcValue).toDouble()).toFloat()
        val pointerLength = radius - strokeWidth * 0.7f
        val pointerPos = Offset(
            center.x + pointerLength * cos(angleRad),
            center.y + pointerLength * sin(angleRad)
        )
        
        val trianglePath = Path().apply {
            moveTo(0f, 0f)
            lineTo(-pointerWidth / 2f, pointerHeight)
            lineTo(pointerWidth / 2f, pointerHeight)
            close()
        }
        
        // Move the triangle onto the arc and turn it to follow the pointer angle
        drawContext.canvas.nativeCanvas.save()
        drawContext.canvas.nativeCanvas.translate(pointerPos.x, pointerPos.y)
        // The extra 90° turns the triangle's base, drawn along +y, toward the center, so the tip
        // at pointerPos points outward. Canvas rotate takes degrees, while cos and sin above take
        // radians.
        drawContext.canvas.nativeCanvas.rotate(160f + animatedArcValue + 90f)
        drawPath(
            path = trianglePath,
            color = pointerColor
        )
        // Must pair with save() so the score text is not drawn translated and rotated.
        drawContext.canvas.nativeCanvas.restore()

        drawText(
            textLayoutResult = textLayoutResult,
            topLeft = Offset(
                center.x - textLayoutResult.size.width / 2f,
                center.y - radius * 0.1f - textLayoutResult.size.height / 2f
            )
        )
    }
}
