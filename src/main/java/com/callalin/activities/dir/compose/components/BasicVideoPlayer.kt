/*
 * Plays a single hidden-file video in Compose. It uses a local file when its path exists, and
 * otherwise a proxied network URL, but only when allowNetwork is set. The ExoPlayer is built and
 * prepared once per context and fileId inside remember, left paused, and released by a
 * DisposableEffect. A LaunchedEffect polls the player every 250 ms and copies duration, position
 * and the playing and ended flags into Compose state. That state drives the center toggle icon,
 * the slider and the remaining-time label, and dragging the slider sets isDragging so the poll
 * stops overwriting position until the seek is sent.
 */
package com.callalin.activities.dir.compose.components

import android.net.Uri
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import proxy.VideoProxyHelper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.callalin.file.upload.FileSyncManager
import com.callalin.provider.domain.HiddenFileInfo
import kotlinx.coroutines.delay
import util.AppUtils
import app.util.ErrorReporter
import java.io.File
import kotlin.math.max

/**
 * 视频播放器：
 * - 中央播放/暂停
 * - 底部剩余时间 + 进度条（拖动跳转生效）
 * - 底部控件常显，不随播放隐藏
 * 支持：本地文件 / 网络 URL（经代理播放，需 allowNetwork）。
 */
@Composable
fun BasicVideoPlayer(
    modifier: Modifier = Modifier,
    hiddenInfo: HiddenFileInfo,
    allowNetwork: Boolean = false,
) {
    val context = LocalContext.current

    // Player with data source
    val player = remember(context, hiddenInfo.fileId) {
        // Because remember is keyed on context and fileId, a new file builds a new player; the
        // DisposableEffect keyed on that player then releases the old one.
        val player = ExoPlayer.Builder(context).build()
        val factory = VideoProxyHelper.createDataSourceFactory(context, hiddenInfo, null)
        val path = hiddenInfo.path
        val source: ProgressiveMediaSource? = when {
            // A local file is preferred even when allowNetwork is true; a null or empty path and a
            // path whose file is missing both fall through to the network branch.
            !path.isNullOrEmpty() && AppUtils.fileExists(File(path)) -> {
                AppUtils.log("BasicVideoPlayer", "Using local file path=$path")
                ProgressiveMediaSource.Factory(factory, DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(Uri.fromFile(File(path))))
            }
            allowNetwork && !TextUtils.isEmpty(hiddenInfo.url) -> {
                // 网络播放前通知代理开始同步
                AppUtils.log("BasicVideoPlayer", "Using network via proxy for url=${hiddenInfo.url}")
                // Sync is started with the proxied URL, and the media item is built from that same
                // URL, not from hiddenInfo.url.
                val proxied = VideoProxyHelper.getProxyUrl(hiddenInfo.url, context)
                FileSyncManager.getInstance().startSync(proxied, hiddenInfo)
                ProgressiveMediaSource.Factory(factory, DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(Uri.parse(proxied)))
            }
            else -> {
                AppUtils.log("BasicVideoPlayer", "No valid source: allowNetwork=$allowNetwork, path=${hiddenInfo.path}")
                // With no source the player is still returned, unprepared; the poll then keeps
                // duration at 0, so progress is 0 and the label reads 0:00.
                null
            }
        }
        if (source != null) {
            AppUtils.log("BasicVideoPlayer", "Preparing player")
            player.setMediaSource(source)
            // Prepare loads the source, but with playWhenReady false nothing plays until the
            // center button is tapped.
            player.prepare()
            // 仅准备，不触发自动播放；由 tick 读取状态再更新 UI
            player.playWhenReady = false
            // 0: 不循环播放
            player.setRepeatMode(0)
        } else {
            AppUtils.log("BasicVideoPlayer", "MediaSource is null, player won't start")
        }
        player
    }

    // Local UI state
    var isPlaying by remember { mutableStateOf(false) }
    var duration by remember { mutableLongStateOf(0L) }
    var position by remember { mutableLongStateOf(0L) }
    var isDragging by remember { mutableStateOf(false) }
    var isEnded by remember { mutableStateOf(false) }

    // Tick to poll player state for UI updates (every 250ms)
    LaunchedEffect(player) {
        while (true) {
            // Until the duration is known the player reports a negative unset value, so it is
            // clamped to 0, which keeps the progress division guarded.
            duration = player.duration.takeIf { it > 0 } ?: 0L
            // While the user drags, position holds the slider's value, so the label shows the
            // target time instead of snapping back.
            if (!isDragging) position = player.currentPosition
            val state = player.playbackState
            // 3: 就绪，4: 播放结束
            isPlaying = player.playWhenReady && state == 3
            isEnded = state == 4
            AppUtils.log(
                "BasicVideoPlayer",
                "tick state=$state playWhenReady=${player.playWhenReady} pos=$position/$duration"
            )
            // The loop has no exit of its own; it stops when the effect is cancelled at this
            // delay, on a player change or when the composable leaves composition.
            delay(250)
        }
    }

    // 释放播放器资源
    DisposableEffect(player) {
        onDispose {
            // Any exception from release is swallowed, so disposal never throws.
            runCatching { player.release() }
        }
    }

    Box(modifier = modifier.background(MaterialTheme.colorScheme.background)) {
        // Video surface
        AndroidView(factory = {
            PlayerView(it).apply {
                useController = false
                // The factory runs once per view; the update block rebinds the view when remember
                // hands out a new player for another file.
                setPlayer(player)
            }
        }, modifier = Modifier.fillMaxSize(), update = {
            if (it.player !== player) it.setPlayer(player)
        })

        // Center play/pause button
        Box(
            modifier = Modifier.align(Alignment.Center)
        ) {
            Surface(
                shape = CircleShape,
                color = MaterialTheme.colorScheme.scrim.copy(alpha = 0.35f)
            ) {
                IconButton(onClick = {
                    runCatching {
                        // isEnded comes from the last poll, so tapping after the end rewinds to 0
                        // before playing again.
                        if (isEnded) player.seekTo(0)
                        // The toggle is based on isPlaying, not playWhenReady, so a tap while
                        // buffering sets playWhenReady to true again instead of pausing.
                        player.playWhenReady = !isPlaying
                        // This updates the icon at once when the player is ready; if it is still
                        // buffering, the icon changes on a later poll.
                        isPlaying = player.playWhenReady && player.playbackState == 3
                        AppUtils.log(
                            "BasicVideoPlayer",
                            "center toggle tapped -> playWhenReady=${player.playWhenReady} isEnded=$isEnded"
                        )
                    }.onFailure {
                        AppUtils.log("BasicVideoPlayer", "center toggle error: ${it.message}")
                        ErrorReporter.reportException(it)
                    }
                }, modifier = Modifier.size(64.dp)) {
                    Icon(
                        imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.size(36.dp),
                        tint = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }
        }

        // Bottom overlay: remaining time + slider
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.25f))
                .padding(horizontal = 12.dp, vertical = 8.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // Slider and remaining time in one row
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // Progress slider
                val progress: Float = if (duration > 0) position.toFloat() / duration else 0f
                // For example, position 30000 and duration 120000 give progress 0.25. Dragging to
                // 0.5 sets position to 60000 right away, and the label shows 1:00 remaining.
                Slider(
                    value = progress.coerceIn(0f, 1f), onValueChange = { frac ->
                        isDragging = true
                        position = (frac * duration).toLong()
                    }, modifier = Modifier.weight(1f), onValueChangeFinished = {
                        runCatching {
                            // The seek runs only when the drag finishes, so one drag makes one
                            // seek; isDragging is cleared afterwards even if the seek fails.
                            player.seekTo(position)
                            AppUtils.log("BasicVideoPlayer", "seekTo $position")
                        }.onFailure {
                            AppUtils.log("BasicVideoPlayer", "seek error: ${it.message}")
                            ErrorReporter.reportException(it)
                        }
                        isDragging = false
                    })
                Spacer(Modifier.width(12.dp))
                Text(
                    text = formatRemaining(duration, position), color = MaterialTheme.colorScheme.onPrimary
                )
            }
        }
    }
}

/**
 * The remaining time is clamped at zero, so position 125000 against duration 120000 shows 0:00
 * rather than a negative value.
 */
private fun formatRemaining(duration: Long, position: Long): String {
    val remaining = max(0L, duration - position)
    return formatTime(remaining)
}

private fun formatTime(ms: Long): String {
    // Zero and negative values both return 0:00. For example, 125400 ms gives 125 s, which formats
    // as 2:05.
    if (ms <= 0) return "0:00"
    val totalSeconds = ms / 1000
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    // Minutes are not wrapped into hours, so 3725000 ms shows as 62:05; String.format also uses
    // the default locale's digits.
    return String.format("%d:%02d", minutes, seconds)
}
