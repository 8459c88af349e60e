/*
 * Shows a horizontally swipeable, full-screen pager of media items whose list, current position,
 * control visibility, download progress and slideshow flag all come from MediaViewModel's uiState.
 * The activity reads intent extras and hands the intent to the ViewModel, builds the RecyclerView
 * pager with a snap helper, then observes uiState and one-off events and redraws bars, buttons and
 * the indicator on every change. User actions such as favorite, download, share, info, delete and
 * unhide go to the ViewModel, and their results come back as events. The slideshow is a
 * main-thread Runnable that starts or stops when the ViewModel's isAutoPlaySlideshow flag differs
 * from the local slideShowRunning mirror.
 */
package com.callalin.activities.media

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupMenu
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenvaro.terence.sneaker.R
import com.zenvaro.terence.sneaker.databinding.ActivityMediaPreviewBinding
import com.callalin.activities.base.BaseActivity
import com.callalin.activities.setting.FileInfoActivity
import com.callalin.activities.video.PlayerActivity2
import com.callalin.info.CopyInfo
import com.callalin.info.MediaFileInfo
import com.callalin.presentation.components.MediaPagerAdapter
import com.callalin.presentation.viewmodels.MediaEvent
import com.callalin.presentation.viewmodels.MediaViewModel
import com.callalin.provider.domain.HiddenFileInfo
import com.callalin.wiget.SpeedyLinearLayoutManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import share.ShareCallback
import share.ShareTarget
import share.ShareUtils
import app.settings.MediaState
import app.util.AdFrequencyController
import app.util.AnalyticsHelper
import app.util.FileTypes
import util.AppUtils
import app.util.DeviceState
import app.util.ErrorReporter
import util.ExternalPlayer
import util.MediaTypeChecker
import app.util.SharedPrefs
import java.util.Date

class MediaPreviewActivity : BaseActivity() {

    private lateinit var binding: ActivityMediaPreviewBinding
    /**
     * Injected through Koin, so the ViewModel and its uiState outlive configuration changes, while
     * this activity's view fields do not.
     */
    private val viewModel: MediaViewModel by viewModel()
    /**
     * Lazy so the adapter's callbacks, which touch the ViewModel and the activity, are wired only
     * when setupPager first assigns it.
     */
    private val pagerAdapter by lazy {
        MediaPagerAdapter(
            onMediaClicked = ::toggleControlsVisibility,
            onVideoPlayClicked = ::openPlayer,
            onDownloadError = { position, fileName ->
                runOnUiThread {
                    // The error callback may arrive after the activity started closing, and a
                    // dialog on a dying window would fail.
                    if (isFinishing || isDestroyed) {
                        return@runOnUiThread
                    }
                    // A dialog needs a resumed activity with an attached window; otherwise the
                    // same message falls back to a Toast, and either path reports exceptions
                    // instead of crashing.
                    val isActive = lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)
                    val hasWindow = window?.decorView?.isAttachedToWindow == true
                    if (isActive && hasWindow) {
                        try {
                            AppUtils.showGetItDialog(this@MediaPreviewActivity, R.string.hint, R.string.down_load_error) { _, _ -> }
                        } catch (e: Exception) {
                            ErrorReporter.reportException(e)
                        }
                    } else {
                        try {
                            Toast.makeText(this, getString(R.string.down_load_error), Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            ErrorReporter.reportException(e)
                        }
                    }
                }
            },
            onAutoDownloadRequested = { viewModel.download(it) },
            getCurrentPosition = { viewModel.uiState.value?.currentPosition ?: 0 }
        )
    }

    /**
     * Local mirror of whether slideShowRunnable is scheduled; the uiState observer compares it
     * with isAutoPlaySlideshow so start and stop run only on a change.
     */
    private var slideShowRunning = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds between slides; keeps 2000 unless readIntentExtras finds a positive preference
     * value.
     */
    private var slideInterval = 2000L
    private var initialPosition = 0
    private var dirId = ""

    /**
     * Advances one page per tick and reposts itself; with 3 items at position 1 it scrolls to 2
     * and reposts, then at position 2 (the last) it stops instead of posting again.
     */
    private val slideShowRunnable = object : Runnable {
        override fun run() {
            val state = viewModel.uiState.value ?: return
            if (state.mediaItems.isEmpty()) return
            if (state.currentPosition < state.mediaItems.size - 1) {
                binding.recyclerView.smoothScrollToPosition(state.currentPosition + 1)
                handler.postDelayed(this, slideInterval)
            } else {
                // Ending the show flips the ViewModel's playback flag and restores both bars, so
                // the observer and the button agree that nothing is playing.
                viewModel.togglePlayback()
                updatePlayButton(false)
                binding.layoutTitleBar.visibility = View.VISIBLE
                binding.layoutBottomBar.visibility = View.VISIBLE
                slideShowRunning = false
                AnalyticsHelper.trackEvent("play_slide_end", this@MediaPreviewActivity)
            }
        }
    }

    /**
     * Posted on the title bar view by toggleControlsVisibility and removed in recycleData; it
     * skips the state change once the activity is finishing.
     */
    private val hideControlsRunnable = Runnable {
        if (!isFinishing) {
            viewModel.setControlsVisible(false)
        }
    }

    /**
     * Any exception thrown while dispatching a touch is swallowed and the event is reported as not
     * consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            false
        }
    }

    override fun initData() {
        readIntentExtras()
    }

    override fun initView() {
        // Runs before the content view is set, so the enter animation applies to this activity's
        // window.
        overridePendingTransition(R.anim.slide_up, R.anim.do_nothing)
        // FLAG_SECURE keeps the window content out of screenshots and recent-apps previews in
        // non-debug builds.
        if (!AppUtils.isDebug()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE,
            )
        }
        // The binding must exist before setupPager and observeViewModel, since both read binding
        // views right away.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_media_preview)
        setupPager()
        observeViewModel()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen stops the slideshow and flips the ViewModel flag too, so uiState does
        // not restart it when the activity comes back.
        if (slideShowRunning) {
            stopSlideShow()
            viewModel.togglePlayback()
        }
        binding.recyclerView.removeCallbacks(null)
    }

    override fun recycleData() {
        // Clears both delayed runnables so neither runs against a torn-down view after cleanup.
        binding.layoutTitleBar.removeCallbacks(hideControlsRunnable)
        handler.removeCallbacks(slideShowRunnable)
    }

    private fun readIntentExtras() {
        intent?.let {
            initialPosition = it.getIntExtra("pos", 0)
            dirId = it.getStringExtra("dir_id") ?: ""
            AppUtils.log("MediaPreviewActivity", "initialPosition: $initialPosition")
            // The ViewModel reads the same intent itself to load the items and the starting
            // position that the observer later restores.
            viewModel.loadIntent(it)
        }
        // The preference is an interval in seconds; zero or a negative value leaves slideInterval
        // at its 2000 ms default.
        val interval =
            SharedPrefs.getInstance()
                .getIntRes(R.string.slide_playing_key, resources.getInteger(R.integer.default_interval))
        if (interval > 0) {
            slideInterval = AppUtils.secondsToMillis(interval).toLong()
        }
    }

    private fun setupPager() {
        binding.recyclerView.apply {
            // A horizontal layout manager plus the PagerSnapHelper below makes each item behave as
            // a full page.
            layoutManager = SpeedyLinearLayoutManager(this@MediaPreviewActivity, RecyclerView.HORIZONTAL, false)
            adapter = pagerAdapter
            setHasFixedSize(true)
            // Keeps up to 4 off-screen pages bound, so swiping back and forth does not rebind
            // neighbors at once.
            setItemViewCacheSize(4)
            isNestedScrollingEnabled = true
            // Posted so the status bar color is applied after the view is attached.
            post {
                AppUtils.setStatusBarDefault(this@MediaPreviewActivity, ContextCompat.getColor(this@MediaPreviewActivity, R.color.black))
            }
        }

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.recyclerView)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Position is reported only once scrolling settles; during a drag no item may be
                // fully visible and NO_POSITION would come back.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                        viewModel.setPosition(firstVisibleItemPosition)
                    }
                }
            }
        })

        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.backButton.setOnClickListener { onBackPressed() }
        // playText toggles favorite, moreText triggers the quick action, exportText toggles
        // slideshow playback, and shareText opens the overflow menu; the views are named
        // differently from what they do.
        binding.playText.setOnClickListener { viewModel.currentItem()?.let(viewModel::toggleFavorite) }
        binding.moreText.setOnClickListener { onQuickActionClickedInternal() }
        binding.downloadText.setOnClickListener {
            viewModel.currentItem()?.let { viewModel.download(it) }
        }
        binding.exportText.setOnClickListener { togglePlayPause() }
        binding.shareText.setOnClickListener { showMoreMenu() }
    }

    /**
     * Does nothing when the ViewModel has no current item.
     */
    private fun onQuickActionClickedInternal() {
        val item = viewModel.currentItem() ?: return
        viewModel.onQuickAction(item)
    }

    private fun observeViewModel() {
        viewModel.uiState.observe(this) { state ->
            binding.progressBar.visibility = if (state.isLoading && !state.isDownloading) View.VISIBLE else View.GONE
            binding.downloadProgress.visibility = if (state.isDownloading) View.VISIBLE else View.GONE
            if (state.mediaItems.isNotEmpty()) {
                // The saved position is applied to the layout manager only once, guarded by a flag
                // in the ViewModel, so later state updates do not jump the pager back.
                if (!viewModel.isPositionRestored()) {
                    val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
                    layoutManager?.scrollToPositionWithOffset(state.currentPosition, 0)
                    viewModel.markPositionRestored()
                }
                pagerAdapter.setItems(state.mediaItems)
            }
            binding.layoutTitleBar.visibility = if (state.controlsVisible) View.VISIBLE else View.GONE
            binding.layoutBottomBar.visibility = if (state.controlsVisible) View.VISIBLE else View.GONE
            binding.layoutPausePlay.visibility = if (state.controlsVisible && state.isPlaying) View.VISIBLE else View.GONE
            // Starting or stopping happens only when the ViewModel flag and the local mirror
            // disagree, so repeated emissions do not reschedule the runnable.
            if (state.isAutoPlaySlideshow != slideShowRunning) {
                if (state.isAutoPlaySlideshow) startSlideShow() else stopSlideShow()
            }
            refreshTopBar(state)
            // The button area follows the item at currentPosition; getOrNull gives null for an
            // out-of-range index, which refreshDownloadButton treats as nothing to download.
            refreshDownloadButton(state.mediaItems.getOrNull(state.currentPosition))
            if (state.isDownloading) {
                binding.downloadProgress.progress = state.downloadProgress
            }
        }

        viewModel.events.observe(this) { event ->
            when (event) {
                is MediaEvent.ShowMessage -> {
                    // Tablets always get a toast; on other devices AdFrequencyController decides
                    // between ExternalPlayer.play and a toast.
                    if (DeviceState.isTablet(this)) {
                        AppUtils.showToastMessage(this, event.value)
                    } else {
                        if(AdFrequencyController.instance.shouldShowAd()){
                            ExternalPlayer.play(this@MediaPreviewActivity, event.value);
                        }else{
                            AppUtils.showToastMessage(this, event.value)
                        }
                    }
                }

                is MediaEvent.Error -> {
                    // A Throwable without a message falls back to the unknown_error string before
                    // being passed to handleCopyError.
                    val copyInfo = CopyInfo()
                    AppUtils.handleCopyError(this, copyInfo.setMsg(event.value.message ?: getString(R.string.unknown_error)).setCode(-1001))
                }

                is MediaEvent.Share -> shareMedia(event.value)
                is MediaEvent.Info -> openFileInfo(event.value)
                MediaEvent.Close -> finish()
                is MediaEvent.Other -> Unit
            }
        }
    }

    private fun refreshTopBar(state: MediaState) {
        // Zero-based position shown one-based, e.g. currentPosition 2 with totalCount 10 displays
        // "3/10".
        binding.indicatorText.text = String.format("%s/%s", state.currentPosition + 1, state.totalCount)
        val item = state.mediaItems.getOrNull(state.currentPosition)
        AppUtils.log("MediaPreviewActivity", "refreshTopBar info: $item")
        val timestamp = item?.created_time
        // A missing item or creation time blanks the date label instead of showing a stale one.
        if (item == null || timestamp == null) {
            binding.timeText.text = ""
            return
        }
        try {
            // created_time is parsed as epoch milliseconds; a non-numeric value lands in the
            // catch, which shows the raw text and reports the exception.
            val timeMillis = timestamp.toLong()
            val date = Date(timeMillis)
            // Uses the device's locale date format, so the same timestamp reads differently per
            // locale.
            val format = DateFormat.getDateFormat(this)
            val dateStr = format.format(date)
            binding.timeText.text = dateStr
        } catch (e: Exception) {
            binding.timeText.text = timestamp
            ErrorReporter.reportException(e)
        }
    }

    private fun refreshDownloadButton(item: HiddenFileInfo?) {
        AppUtils.log("MediaPreviewActivity", "bind: refreshDownloadButton $item")
        AppUtils.log("MediaPreviewActivity", "refreshDownloadButton: ${item?.path}")
        // Reads the latest uiState directly instead of taking it as a parameter.
        val isDownloading = viewModel.uiState.value?.isDownloading == true
        // Items that MediaTypeChecker says cannot be hidden get the download button; the same
        // check picks the overflow menu in showMoreMenu.
        val shouldShowDownload = item != null && !MediaTypeChecker.canHide(item)
        // While downloading, the progress bar replaces the download text and the quick action is
        // dimmed and disabled until the download ends.
        if (isDownloading) {
            binding.downloadSlot.visibility = View.VISIBLE
            binding.downloadText.visibility = View.GONE
            binding.downloadProgress.visibility = View.VISIBLE
            binding.moreText.alpha = 0.5f
            binding.moreText.isEnabled = false
            binding.playText.visibility = View.GONE
            return
        }
        // Resets the progress bar so the next download starts from 0 instead of the previous
        // value.
        binding.downloadProgress.visibility = View.GONE
        binding.downloadProgress.progress = 0
        if (shouldShowDownload) {
            binding.downloadSlot.visibility = View.VISIBLE
            binding.downloadText.visibility = View.VISIBLE
            binding.moreText.alpha = 0.5f
            binding.moreText.isEnabled = false
            binding.playText.visibility = View.GONE
        } else {
            binding.downloadSlot.visibility = View.GONE
            binding.downloadText.visibility = View.GONE
            binding.moreText.alpha = 1f
            binding.moreText.isEnabled = true
            binding.playText.visibility = View.VISIBLE
        }
    }

    /**
     * Cancels any pending auto-hide first so an older timer cannot hide controls the user just
     * changed.
     */
    private fun toggleControlsVisibility() {
        val currentState = viewModel.uiState.value ?: return
        binding.layoutTitleBar.removeCallbacks(hideControlsRunnable)
        val visible = !currentState.controlsVisible
        viewModel.setControlsVisible(visible)
        // The 4-second auto-hide is posted only when the controls were visible before this toggle.
        if (currentState.controlsVisible) {
            binding.layoutTitleBar.postDelayed(hideControlsRunnable, 4000)
        }
    }

    private fun openPlayer(item: HiddenFileInfo) {
        val intent = Intent(this, PlayerActivity2::class.java)
        // The player gets the item itself plus the directory id taken from this activity's intent
        // and the file name.
        intent.putExtra("hidden_info", item)
        intent.putExtra("dir_id", dirId)
        intent.putExtra("file_name", item.fileName)
        startActivity(intent)
        AnalyticsHelper.trackEvent("player_video", mActivity)
    }

    private fun shareMedia(item: HiddenFileInfo) {
        // Video versus image decides whether the loading overlay is shown while sharing.
        if (FileTypes.isVideo(item)) shareVideo(item) else shareImage(item)
    }

    private fun shareImage(item: HiddenFileInfo) {
        if (!TextUtils.isEmpty(item.path)) {
            AnalyticsHelper.trackEvent("share_img", this)
            // The loading overlay stays until ShareCallback reports completion or error; the alive
            // check keeps it from touching a destroyed activity.
            showLoading(true)
            ShareUtils.share(this, item.path, "", ShareTarget.MORE, object :
                ShareCallback {
                override fun onComplete() {
                    if (AppUtils.isActivityAlive(this@MediaPreviewActivity)) {
                        showLoading(false)
                    }
                }

                override fun onError(msg: String) {
                    if (AppUtils.isActivityAlive(this@MediaPreviewActivity)) {
                        showLoading(false)
                    }
                }
            })
        }
    }

    private fun shareVideo(item: HiddenFileInfo) {
        if (!TextUtils.isEmpty(item.path)) {
            AnalyticsHelper.trackEvent("share_video", this)
            // Video shares pass no callback, so no loading overlay is shown for them.
            ShareUtils.share(this, item.path, "", ShareTarget.MORE, null)
        }
    }

    private fun playMediaFile(item: HiddenFileInfo) {
        try {
            val info = MediaFileInfo()
            info.path = item.path
            // Encrypted items and items with an empty path are passed over without any message;
            // failures are reported rather than thrown.
            if (!TextUtils.isEmpty(info.path) && !item.isEncrypted) {
                AppUtils.shareMediaFile(this, info)
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    private fun showMoreMenu() {
        // The menu is anchored to shareText, and the current item is captured once here, so menu
        // actions apply to the item visible when the menu opened.
        val popupMenu = PopupMenu(this, binding.shareText)
        val item = viewModel.currentItem() ?: return
        val canHide = MediaTypeChecker.canHide(item)
        val menuRes =
            if (canHide) {
                R.menu.menu_preview_more
            } else {
                R.menu.menu_preview_more_without_hide
            }
        popupMenu.menuInflater.inflate(menuRes, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.openPlayer -> playMediaFile(item)
                R.id.info -> viewModel.showInfo(item)
                R.id.delete -> confirmMoveToBin(item)
                R.id.unhide -> unhideFile()
            }
            // Returning true marks every click as handled, including ids not listed above.
            true
        }
        popupMenu.show()
    }

    private fun confirmMoveToBin(item: HiddenFileInfo) {
        // The move to the bin happens only from the dialog's positive callback.
        AppUtils.showConfirmDialogText(
            this,
            getString(R.string.move_to_bin),
            getString(R.string.del_hint2),
            { _, _ -> viewModel.moveToBin(item) },
        )
    }

    private fun unhideFile() {
        // Unlike the menu handlers, this re-reads the current item when the menu item is clicked.
        val item = viewModel.currentItem() ?: return
        // unhideInfo supplies the dialog's three arguments as a Triple; a null result means no
        // dialog and no unhide.
        val info = viewModel.unhideInfo(item) ?: return
        AppUtils.showSimpleDialog(
            this,
            info.first,
            info.second,
            info.third,
        ) { mode, _ -> viewModel.unhide(item, mode) }
    }

    private fun openFileInfo(item: HiddenFileInfo) {
        val intent = Intent(this, FileInfoActivity::class.java)
        intent.putExtra("file_path", item)
        startActivity(intent)
    }

    private fun startSlideShow() {
        // Removes any pending tick first so a second start cannot run two chains of the runnable
        // at once.
        handler.removeCallbacks(slideShowRunnable)
        val state = viewModel.uiState.value
        // Starting from the last item rewinds to the first, e.g. position 4 of 5 items restarts at
        // 0, matching the replay label set by updatePlayButton.
        if (state != null && state.mediaItems.isNotEmpty() && state.currentPosition >= state.mediaItems.size - 1) {
            viewModel.setPosition(0)
            binding.recyclerView.scrollToPosition(0)
        }
        // The first advance waits a full interval, so the current slide is shown for slideInterval
        // before moving.
        handler.postDelayed(slideShowRunnable, slideInterval)
        slideShowRunning = true
        updatePlayButton(true)
        // Keeps the screen awake while slides advance without touches; stopSlideShow clears the
        // flag again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AnalyticsHelper.trackEvent("play_slide", this)
    }

    private fun stopSlideShow() {
        handler.removeCallbacks(slideShowRunnable)
        slideShowRunning = false
        updatePlayButton(false)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun togglePlayPause() {
        // Only flips the ViewModel flag; the uiState observer then calls startSlideShow or
        // stopSlideShow.
        viewModel.togglePlayback()
    }

    /**
     * Three labels: pause while playing, replay when stopped on the last item, and slide
     * otherwise.
     */
    private fun updatePlayButton(isPlaying: Boolean) {
        if (isPlaying) {
            binding.exportText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(this, R.drawable.ic_pause),
                null,
                null,
            )
            binding.exportText.setText(R.string.pause)
        } else {
            val state = viewModel.uiState.value
            // Reads uiState at call time, so at the end of a show, when position is already the
            // last index, the button shows replay.
            if (state != null && state.mediaItems.isNotEmpty() && state.currentPosition >= state.mediaItems.size - 1) {
                binding.exportText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.drawable.ic_replay_white),
                    null,
                    null,
                )
                binding.exportText.setText(R.string.replay)
            } else {
                binding.exportText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.drawable.ic_play2),
                    null,
                    null,
                )
                binding.exportText.setText(R.string.slide)
            }
        }
    }

    companion object
}
