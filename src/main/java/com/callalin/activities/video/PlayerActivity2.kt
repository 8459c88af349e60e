/*
 * initData reads the intent before initView builds the player, so videoUri sees both the hidden
 * file info and the plain path. The player is created only when a uri is found; otherwise the
 * screen closes at once. It pauses with the activity and is released in recycleData, which leaves
 * player null so later pause calls do nothing.
 */
package com.callalin.activities.video

import android.net.Uri
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import com.callalin.activities.base.BaseActivity
import com.callalin.provider.domain.HiddenFileInfo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityPlayer2Binding
import util.AppUtils
import java.io.File

/**
 * Plays one video full screen. Hidden files come as "hidden_info", device videos as "file_path".
 * Callers also pass "play_pos", "mode" and "dir_id"; only the one file is played.
 */
class PlayerActivity2 : BaseActivity() {
    private val tag = "PlayerActivity2"
    private lateinit var binding: ActivityPlayer2Binding
    private var player: ExoPlayer? = null
    private var hiddenInfo: HiddenFileInfo? = null
    private var filePath: String? = null

    override fun initData() {
        hiddenInfo = intent.getSerializableExtra("hidden_info") as HiddenFileInfo?
        filePath = intent.getStringExtra("file_path")
        // An optional "file_name" extra becomes the activity title.
        intent.getStringExtra("file_name")?.let { title = it }
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_player2)
        val uri = videoUri()
        AppUtils.log(tag, "playing $uri")
        if (uri == null) {
            finish()
            return
        }
        val exoPlayer = ExoPlayer.Builder(this).build()
        binding.playerView.player = exoPlayer
        exoPlayer.setMediaItem(MediaItem.fromUri(uri))
        exoPlayer.prepare()
        // Because playWhenReady is set, playback starts on its own once prepare has buffered
        // enough.
        exoPlayer.playWhenReady = true
        player = exoPlayer
    }

    /**
     * The local file wins; a hidden file without one is played from its url. Null when neither is
     * set.
     */
    private fun videoUri(): Uri? {
        val info = hiddenInfo
        // The hidden file's path is taken first; when there is no hidden info, or it has no path,
        // the "file_path" extra is used.
        val path = info?.path ?: filePath
        // A path counts only if the file exists on disk. A hidden file whose local copy is gone
        // falls through to its url.
        if (!TextUtils.isEmpty(path) && File(path!!).exists()) {
            return Uri.fromFile(File(path))
        }
        if (info != null && !TextUtils.isEmpty(info.url)) {
            return Uri.parse(info.url)
        }
        return null
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun recycleData() {
        player?.release()
        player = null
    }
}
