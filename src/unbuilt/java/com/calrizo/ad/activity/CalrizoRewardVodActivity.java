/*
 * Plays a rewarded video ad in a full-screen activity and ends it with a closing dialog that also
 * offers detail and download actions. The static start method packs the ad settings into an intent
 * and launches a landscape or portrait subclass. onCreate reads those extras back, looks up the
 * shared listener and ad data by key, builds the views and starts playback. Video callbacks drive
 * a stall timer, a reward countdown and event tracking. Every ending path (natural completion,
 * skip, stall timeout) goes through the guarded onVideoEnd, which releases the player and shows
 * the end dialog; a playback error instead finishes the activity at once.
 */
package com.calrizo.ad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrizo.R;
import com.calrizo.CalrizoSDK;
import com.calrizo.ad.listener.CalrizoRewardListener;
import com.calrizo.core.ad.RewardAdInfo;
import com.calrizo.core.listener.SingleClickListener;
import com.calrizo.core.manager.AdListenerManager;
import com.calrizo.core.view.CalrizoVideoView;
import com.calrizo.core.view.dialog.RetainDialog;
import com.calrizo.core.view.dialog.RewardEndDialog;
import com.calrizo.config.CalrizoImageLoader;

public class CalrizoRewardVodActivity extends FragmentActivity implements CalrizoVideoView.CalrizoVideoListener {

    private String adTarget;

    private String adSource;
    private TextView adTargetView;

    private TextView adSourceView;

    private RelativeLayout parentLayout;
    private CalrizoVideoView videoView;

    /**
     * Set only after the first prepare callback; onResume checks it so the countdown is not
     * restarted before playback has begun.
     */
    private boolean videoPrepared;

    private ImageView muteView;

    protected TextView countDownView;

    protected CalrizoRewardListener rewardListener;

    protected int skipTime;

    protected boolean fullScreenVod;

    /**
     * Guards onAdExposure so the listener hears it at most once, even when the player prepares
     * more than once.
     */
    private boolean exposureReported;

    /**
     * Once true, grantReward does nothing and the countdown label switches to the achieved text.
     */
    private boolean rewardGiven;

    private String videoUrl;
    private String imageUrl;

    private boolean muted;

    private String title;

    private String desc;

    private RewardEndDialog endDialog;

    /**
     * Latch read and written by onVideoEnd so that its end-of-video work runs only once; onResume
     * also checks it so an ended video is not resumed.
     */
    protected boolean videoEnded;

    private View progressBar;

    private RewardAdInfo adData;

    private RelativeLayout adContentLayout;


    /**
     * Set when the user skips while the retain hint is disabled; it blocks grantReward even if the
     * countdown later finishes.
     */
    private boolean retainHintSkipped;

    /**
     * Last position reported by the player, passed to the mute, unmute, complete and close
     * trackers.
     */
    private int playPosition;

    private CountDownTimer countDownTimer;

    private boolean retainHintEnabled;

    /**
     * Milliseconds left before the reward is earned, decremented by one second per tick and kept
     * across pause so that resumeCountDown can continue from it.
     */
    private long remainingMillis;

    private RetainDialog retainDialog;

    /**
     * Main-thread handler for the stall timeout; onDestroy and onVideoError set it to null, after
     * which scheduling and removal become no-ops.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so a limit taken from one ad persists for later instances whose ad gives no positive
     * reward seconds; readIntentExtras caps it at 30000 ms.
     */
    private static long rewardTimeLimit = 30000;

    /**
     * Lets onVideoPrepared start the countdown only once; later resumes go through resumeCountDown
     * instead.
     */
    private boolean countDownStarted;
    /**
     * Ensures onAdClose is reported once even if the close button fires again before finish takes
     * effect.
     */
    private boolean closeReported;
    private void hideAdViews() {
        // Wrapped in try because any of these views may still be null if the ending path runs
        // before initViews has assigned them.
        try {
            progressBar.setVisibility(View.GONE);
            adContentLayout.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            muteView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProgressVisibility(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    private void checkRewardProgress(int position, int duration) {
        // Integer division means the video counts as ended once less than a full second remains,
        // e.g. duration 15000 and position 14200 give 800 / 1000 = 0. A position past the duration
        // gives a negative result and also ends it.
        if (videoView != null && videoView.isPlaying() && (duration - position) / 1000 <= 0) {
            onVideoEnd(true);
        }
    }

    private void startCountDown(long duration) {
        countDownStarted = true;
        remainingMillis = duration;
        // Cancels any running timer first so that pause and resume never leave two timers
        // decrementing the same remainingMillis.
        cancelRewardCountDown();
        countDownTimer = new CountDownTimer(remainingMillis, 1000L) {
            @Override
            public void onTick(long arg) {
                // Counts down with its own field rather than the timer's argument, so a restart
                // after pause continues from the stored value. The shown seconds use integer
                // division, e.g. 14500 ms displays 14.
                remainingMillis -= 1000L;
                if (retainDialog != null) {
                    retainDialog.updateCountDown((int) (remainingMillis / 1000L));
                }
                updateCountDownText((int) (remainingMillis / 1000L));
            }

            @Override
            public void onFinish() {
                // Finishing the countdown earns the reward before the video itself ends;
                // grantReward still refuses if the reward was already given or the user skipped
                // with no retain hint.
                grantReward();
                if (retainDialog != null) {
                    retainDialog.updateCountDown(0L);
                }
                updateCountDownText(0);
            }
        };
        countDownTimer.start();
    }

    public void cancelRewardCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void grantReward() {
        // All three conditions must hold, so the listener gets onAdReward at most once per
        // activity.
        if (rewardListener != null && !rewardGiven && !retainHintSkipped) {
            rewardGiven = true;
            rewardListener.onAdReward();
        }
    }

    private void updateVideoLayout() {
        if (videoView != null) {
            // Landscape sizes by height and lets width wrap, portrait the reverse; either way the
            // view is centred. isLandscapeLayout is protected, so a subclass can switch this.
            RelativeLayout.LayoutParams lp = isLandscapeLayout() ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT) : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(lp);
        }
    }


    private void updateMuteState() {
        if (videoView != null && muteView != null) {
            // Reads the player's state after the toggle, so the icon and the mute or unmute
            // tracker always match what is actually playing.
            boolean isMuted = videoView.isMute();
            muteView.setImageResource(isMuted ? R.drawable.calrizo_reward_mute : R.drawable.calrizo_reward_voice);
            if (adData != null && adData.getAdTracker() != null) {
                if (isMuted) {
                    adData.getAdTracker().trackMute(adData.getMuteTrackers(), playPosition);
                } else {
                    adData.getAdTracker().trackUnmute(adData.getUnmuteTrackers(), playPosition);
                }
            }
        }
    }


    // Ends the video if playback does not get going within 20 seconds.
    private void scheduleHide() {
        if (handler != null) {
            // Clears every pending callback, not just an earlier timeout, so only one stall timer
            // is ever pending.
            removeHandlerCallbacks(false);
            handler.postDelayed(new Runnable() {
                public void run() {
                    onVideoEnd(false);
                }
            }, 20000L);
        }
    }

    private void removeHandlerCallbacks(boolean clear) {
        if (handler != null) {
            // A null token removes all callbacks and messages; passing true also drops the
            // handler, after which scheduleHide posts nothing.
            handler.removeCallbacksAndMessages(null);
            if (clear) {
                handler = null;
            }
        }
    }



    private void stopVideo() {
        if (videoView != null) {
            videoView.release();
        }
    }

    private void onPauseVideo() {
        // The countdown stops with the video so time spent in the background does not count toward
        // the reward.
        stopCountDown();
        if (videoView != null) {
            videoView.pause();
        }
    }

    private void stopCountDown() {
        cancelRewardCountDown();
    }

    private void resumeVideo() {
        // Restarts the timer from remainingMillis, e.g. paused with 9000 ms left, a new 9000 ms
        // timer starts.
        resumeCountDown();
        if (videoView != null) {
            videoView.resume();
        }
    }

    private void resumeCountDown() {
        startCountDown(remainingMillis);
    }

    protected boolean isLandscapeLayout() {
        return false;
    }


    private void reportAdClick(View clickView) {
        // Tracking needs a clicked view and ad data; the listener's onAdClick is reported even
        // when those are absent.
        if (clickView != null && adData != null && adData.getAdTracker() != null) {
            adData.getAdTracker().trackClick(clickView, adData);
        }
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    private void onDetailClick(View clickView) {
        if (adData != null && adData.getDownloadInfo() != null) {
            // Marks the click as a detail view rather than a direct download before the shared
            // click report runs; onDownloadClick sets the opposite.
            adData.getDownloadInfo().setDirectDownload(false);
        }
        reportAdClick(clickView);
    }

    private void onDownloadClick(View clickView) {
        if (adData != null && adData.getDownloadInfo() != null) {
            adData.getDownloadInfo().setDirectDownload(true);
        }
        reportAdClick(clickView);
    }



    /**
     * Synchronized and latched on videoEnded, so overlapping endings (countdown, completion,
     * position check, stall timer) run this body once. fromPlayback is true only when the video
     * really played to the end; only then are completion and end-card tracked and the reward
     * granted. Skip and stall timeout pass false and get none of these.
     */
    protected synchronized void onVideoEnd(boolean fromPlayback) {
        // Runs before the latch check so any pending stall timeout is always dropped, even on a
        // repeated call.
        removeHandlerCallbacks(false);
        if (!videoEnded) {
            Log.i("CalrizoVideoView", "onVideoEnd----->");
            videoEnded = true;
            cancelRewardCountDown();
            if (adData != null && adData.getAdTracker() != null && fromPlayback) {
                adData.getAdTracker().trackComplete(adData.getCompleteTrackers(), playPosition);
                adData.getAdTracker().trackEndCard(adData.getEndCardTrackers());
            }
            if (rewardListener != null && fromPlayback) {
                rewardListener.onVideoCompleted();
                grantReward();
            }
            // The player is released before the dialog appears, so the end dialog shows over a
            // stopped video.
            stopVideo();
            hideAdViews();
            showRewardDialog();
        }
    }

    private void updateCountDownText(int seconds) {
        if (countDownView != null) {
            // Seconds are substituted into the string resource by text replacement of its
            // placeholder. Once the reward is given or zero is reached, the label shows the
            // achieved text and its width switches to wrap content.
            if (!rewardGiven && seconds != 0) {
                countDownView.setVisibility(View.VISIBLE);
                String template = getResources().getString(R.string.calrizo_reward_achieve_count_down);
                countDownView.setText(template.replace("%1$", String.valueOf(seconds)));
            } else {
                countDownView.setText(R.string.calrizo_reward_achieve);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countDownView.getLayoutParams();
                lp.width = -2;
                countDownView.setLayoutParams(lp);
            }
        }
    }

    /**
     * The listener hears onVideoSkip before the shared ending runs with fromPlayback false, so a
     * skip never grants the reward from here.
     */
    protected void skipVideo() {
        if (rewardListener != null) {
            rewardListener.onVideoSkip();
        }
        onVideoEnd(false);
    }

    protected void onSkipRequested() {
        // With the retain hint off, skipping forfeits the reward: retainHintSkipped blocks
        // grantReward even if the countdown later finishes.
        if (!retainHintEnabled) {
            retainHintSkipped = true;
            skipVideo();
            return;
        }
        try {
            // The dialog only appears while the reward is still unearned; after that, skipping
            // ends the video at once. Its three listeners skip, open details, or dismiss and keep
            // watching.
            if (!rewardGiven) {
                dismissRetainDialog();
                retainDialog = new RetainDialog(this, imageUrl, title, desc, getButtonText(), new SingleClickListener() {
                    public void onSingleClick(View v) {
                        skipVideo();
                    }
                }, new SingleClickListener() {
                    public void onSingleClick(View v) {
                        onDetailClick(v);
                    }
                }, new SingleClickListener() {
                    public void onSingleClick(View v) {
                        dismissRetainDialog();
                    }
                });
                // Back-press and outside touches cannot close it, so the user must pick one of its
                // buttons.
                retainDialog.setCanceledOnTouchOutside(false);
                retainDialog.setCancelable(false);
                retainDialog.show();
            } else {
                skipVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showRewardDialog() {
        // Clears any earlier end dialog and an open retain dialog so only one window is ever
        // shown.
        dismissRewardDialog();
        dismissRetainDialog();
        // The first listener is the close button: it tracks the close, reports onAdClose once, and
        // finishes the activity. This is the only exit from the end screen because back-press is
        // ignored.
        endDialog = new RewardEndDialog(this, imageUrl, title, desc, getButtonText(), adData == null ? null : adData.getAppInfo(), adSource, adData == null ? null : adData.getDownloadInfo(), new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (adData != null && adData.getAdTracker() != null) {
                    adData.getAdTracker().trackClose(adData.getCloseTrackers(), playPosition);
                }
                if (rewardListener != null && !closeReported) {
                    closeReported = true;
                    rewardListener.onAdClose();
                }
                dismissRewardDialog();
                finish();
            }
        }, new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onDetailClick(v);
            }
        }, new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onDownloadClick(v);
            }
        });
        endDialog.setCanceledOnTouchOutside(false);
        endDialog.setCancelable(false);
        endDialog.show();
        if (adData != null) {
            // Hands the dialog's touch view to the ad data after show, once that view exists.
            adData.readyTouch(endDialog.getTouchView());
        }
    }

    private void dismissRetainDialog() {
        if (retainDialog != null) {
            retainDialog.dismiss();
            retainDialog = null;
        }
    }

    private void dismissRewardDialog() {
        if (endDialog != null) {
            endDialog.dismiss();
            endDialog = null;
        }
    }

    private String getButtonText() {
        // Chooses between two fixed labels depending on whether the ad has download info; the same
        // text is used on the page and in both dialogs.
        return adData != null && adData.getDownloadInfo() != null ? "\u7acb\u5373\u4e0b\u8f7d" : "\u67e5\u770b\u8be6\u60c5";
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The key looks up the listener that the launching code registered with AdListenerManager.
        // Both the ad data and the reward limit depend on it.
        String key = intent.getStringExtra("AD_KEY");
        videoUrl = intent.getStringExtra("VIDEO_URL");
        title = intent.getStringExtra("TITLE");
        desc = intent.getStringExtra("DESC");
        imageUrl = intent.getStringExtra("IMAGE_URL");
        skipTime = intent.getIntExtra("SKIP_TIME", 0);
        fullScreenVod = intent.getBooleanExtra("IS_FULL_SCREEN_VOD", false);
        muted = intent.getBooleanExtra("IS_MUTE", false);
        adTarget = intent.getStringExtra("AD_TARGET");
        adSource = intent.getStringExtra("AD_SOURCE");
        // Defaults to true, so the retain dialog is shown unless the launcher turns it off.
        retainHintEnabled = intent.getBooleanExtra("IS_SHOW_RETAIN_HINT", true);
        rewardListener = AdListenerManager.getInstance().getRewardListener(key);
        // Ad data is only taken when the listener's ad is a RewardAdInfo; otherwise adData stays
        // null and every tracking call below is skipped.
        if (rewardListener != null && rewardListener.getAdmNativeRewardAd() != null && rewardListener.getAdmNativeRewardAd() instanceof RewardAdInfo) {
            adData = (RewardAdInfo) rewardListener.getAdmNativeRewardAd();
            long maxDuration = adData.getRewardSeconds();
            if (maxDuration > 0) {
                // Converts seconds to milliseconds and caps at 30 seconds, e.g. 20 gives 20000 and
                // 45 gives 30000.
                rewardTimeLimit = Math.min(maxDuration * 1000L, 30000L);
            }
        }
    }

    protected void initViews() {
        parentLayout = findViewById(R.id.calrizo_library_rl_parent);
        countDownView = findViewById(R.id.calrizo_library_tv_count_down);
        muteView = findViewById(R.id.calrizo_library_iv_mute);
        ImageView imageView = findViewById(R.id.calrizo_library_iv_image);
        TextView titleView = findViewById(R.id.calrizo_library_tv_title);
        TextView descView = findViewById(R.id.calrizo_library_tv_desc);
        TextView actionView = findViewById(R.id.calrizo_library_tv_action);
        progressBar = findViewById(R.id.calrizo_library_progress_bar);
        adContentLayout = findViewById(R.id.calrizo_library_rl_ad_content);
        adTargetView = findViewById(R.id.calrizo_library_tv_ad_target);
        adSourceView =  findViewById(R.id.calrizo_library_tv_ad_source);
        titleView.setText(title);
        descView.setText(desc);
        actionView.setText(getButtonText());
        adTargetView.setText(adTarget);
        // The source label is only made visible when there is text; otherwise it keeps its layout
        // state.
        if (!TextUtils.isEmpty(adSource)) {
            adSourceView.setText(adSource);
            adSourceView.setVisibility(View.VISIBLE);
        }
        videoView = new CalrizoVideoView(this, videoUrl, false, false, true);

        updateVideoLayout();

        // Inserted at index 0 so the video sits beneath the other children, which RelativeLayout
        // draws later and therefore on top.
        parentLayout.addView(videoView, 0);

        CalrizoImageLoader imageLoader = CalrizoSDK.getInstance().getImageLoader();
        if (imageUrl != null && imageLoader != null) {
            imageLoader.loadImage(this, imageUrl, imageView);
        }
        videoView.start();
        setProgressVisibility(View.VISIBLE);
        // Only the icon reflects the requested mute state here; the player itself is muted in
        // onVideoPrepared.
        muteView.setImageResource(muted ? R.drawable.calrizo_reward_mute : R.drawable.calrizo_reward_voice);
        // Starts the 20 second stall timer together with playback; onVideoPrepared or a
        // buffering-end code cancels it.
        scheduleHide();
    }

    private void setListeners() {
        videoView.setCalrizoVideoListener(this);
        muteView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (videoView != null) {
                    videoView.setMute(!videoView.isMute());
                    updateMuteState();
                }
            }
        });
        adContentLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onDetailClick(v);
            }
        });
    }

    public static void start(Context context, String key, String videoUrl, String title, String desc, String imageUrl, boolean isLandscape, boolean fullScreen, int skipTime, boolean mute, String adTarget, String adSource, boolean showRetainDialog) {
        // Picks the landscape or portrait subclass; NEW_TASK lets a non-activity context, such as
        // an application context, launch it.
        Intent intent = new Intent(context, isLandscape ? CalrizoLandscapeFullScreenVodActivity.class : CalrizoFullScreenVodActivity.class);
        intent.putExtra("AD_KEY", key);
        intent.putExtra("VIDEO_URL", videoUrl);
        intent.putExtra("TITLE", title);
        intent.putExtra("DESC", desc);
        intent.putExtra("IMAGE_URL", imageUrl);
        intent.putExtra("SKIP_TIME", skipTime);
        intent.putExtra("IS_FULL_SCREEN_VOD", fullScreen);
        intent.putExtra("IS_MUTE", mute);
        intent.putExtra("AD_TARGET", adTarget);
        intent.putExtra("AD_SOURCE", adSource);
        intent.putExtra("IS_SHOW_RETAIN_HINT", showRetainDialog);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Left empty so back-press cannot leave the ad; the end dialog's close button is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Window features must be requested before setContentView, which is why this comes
            // first. A failure is logged and the ad still opens.
            requestWindowFeature(1);
            getWindow().setFlags(1024, 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.calrizo_activity_reward_vod);
        // Order matters: extras fill the fields that initViews displays, and initViews creates the
        // views that setListeners wires.
        readIntentExtras();
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the activity goes away so their windows do not outlive it.
        // Passing true also discards the handler, so no delayed end can run after destruction.
        dismissRewardDialog();
        dismissRetainDialog();
        removeHandlerCallbacks(true);
        if (parentLayout != null) {
            parentLayout.removeAllViews();
        }
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        cancelRewardCountDown();
        // Dropping the listener reference keeps later callbacks from reaching the host after
        // destruction.
        rewardListener = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Onresume also fires on first launch; this check stops the countdown from starting before
        // prepare or restarting after the end.
        if(videoPrepared && !videoEnded){
            resumeVideo();
        }
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoCompletion(int duration) {
        onVideoEnd(true);
    }

    @Override
    public boolean onVideoInfoChanged(int what, int extra) {
        // Codes 3 and 702 hide the spinner and cancel the stall timer; 701 shows the spinner and
        // restarts the 20 second stall timer. Returning true marks the code as handled.
        if (what == 3 || what == 702) {
            setProgressVisibility(View.GONE);
            removeHandlerCallbacks(false);
            return true;
        }
        if (what == 701) {
            setProgressVisibility(View.VISIBLE);
            scheduleHide();
            return true;
        }
        return false;
    }

    @Override
    public void onVideoError() {
        // An error skips the end dialog entirely: it tracks and reports the error, then finishes
        // straight away.
        if (adData != null && adData.getAdTracker() != null) {
            adData.getAdTracker().trackError(adData.getErrorTrackers());
        }
        if (rewardListener != null) {
            rewardListener.onVideoError();
        }
        // Clearing and nulling the handler stops a pending stall timeout from calling onVideoEnd
        // on a finishing activity.
        removeHandlerCallbacks(true);
        finish();
    }

    @Override
    public void onVideoPrepared(long duration) {
        removeHandlerCallbacks(false);
        if (!this.countDownStarted) {
            // The countdown runs for the shorter of the limit and the video, e.g. limit 30000 and
            // duration 15000 give 15000 ms; a 60000 ms video still earns the reward after 30000
            // ms.
            startCountDown(Math.min(rewardTimeLimit, duration));
        }
        setProgressVisibility(View.GONE);
        // Position 0 makes this end at once only for a clip shorter than one second that is
        // already playing.
        checkRewardProgress(0, (int) duration);
        if (videoView != null) {
            videoView.setMute(muted);
        }
        if (adContentLayout != null && adData != null && adData.getAdTracker() != null) {
            // Tracker exposure and start are sent on every prepare; only the listener's exposure
            // event is limited to once.
            adData.getAdTracker().trackExposure(adContentLayout,adData);
        }
        if (rewardListener != null && !exposureReported) {
            exposureReported = true;
            rewardListener.onAdExposure();
        }
        if (adData != null && adData.getAdTracker() != null) {
            adData.getAdTracker().trackStart(adData.getStartTrackers());
        }
        videoPrepared = true;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onVideoPause(int duration) {
        if (adData != null && adData.getAdTracker() != null) {
            adData.getAdTracker().trackPause(adData.getPauseTrackers());
        }
    }

    @Override
    public void onVideoPosition(int total, int duration) {
        playPosition = total;
        checkRewardProgress(total, duration);
        if (total > 0 && duration > 0 && adData != null && adData.getAdTracker() != null) {
            // Only the highest quarter reached is tracked on each call, e.g. 0.6 triggers the
            // midpoint tracker but not the first quartile.
            float progress = ((float) total) / ((float) duration);
            if (progress >= 0.75f) {
                adData.getAdTracker().trackThirdQuartile(adData.getThirdQuartileTrackers(), total);
            } else if (progress >= 0.5f) {
                adData.getAdTracker().trackMidpoint(adData.getMidpointTrackers(), total);
            } else if (progress >= 0.25f) {
                adData.getAdTracker().trackFirstQuartile(adData.getFirstQuartileTrackers(), total);
            }
        }
    }

    @Override
    public void onVideoReplay() {
        if (adData != null && adData.getAdTracker() != null) {
            adData.getAdTracker().trackReplay(adData.getReplayTrackers());
        }
    }

    @Override
    public void onVideoResume(int duration) {
        if (adData != null && adData.getAdTracker() != null) {
            adData.getAdTracker().trackResume(adData.getResumeTrackers());
        }
    }
}
