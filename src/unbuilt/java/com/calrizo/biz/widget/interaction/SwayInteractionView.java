/*
 * Shows a sway prompt with an animated icon and a SwayProgressBar that tracks the tilt angle
 * reported by a SwayDriver. Attaching to a window builds the driver and starts the animation. Each
 * angle update moves the bar, and a trigger is posted 100 ms later to SwayHandler on the main
 * thread, which calls the listener. Focus loss or GONE pauses the driver, and regaining either
 * resumes it and zeroes the bar. clearListener removes pending results, releases the driver and
 * stops the animation.
 */
package com.calrizo.biz.widget.interaction;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrizo.biz.bean.InterstitialStyleBean;
import com.calrizo.biz.utils.SwayDriver;
import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.biz.widget.sway.SwayProgressBar;
import com.calrizo.core.interaction.event.InteractionData;
import com.calrizo.resource.StringIds;
import com.calrizo.resource.SwayDrawableIds;
import com.calrizo.resource.SwayViewIds;

public class SwayInteractionView extends BaseInteractionView {

    private FrameLayout container;
    private ImageView iconView;
    private SwayProgressBar progressBar;

    private ObjectAnimator swayAnimator;

    private SwayDriver controller;
    private double configValue = 0.0d;

    private Handler handler;

    /**
     * Pending messages are cleared so a queued result cannot reach a later listener. Because the
     * handler stays null, a new driver created on reattach can no longer deliver results.
     */
    @Override
    public void clearListener() {
        super.clearListener();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.controller != null) {
            this.controller.release();
            this.controller = null;
        }
        stopAnimation();
    }

    /**
     * Angles within ±0.5 are ignored, leaving the bar as it was. For example, -10 sets progress 10
     * with orientation 0, 7 sets progress 7 with orientation 1, and 0.3 changes nothing.
     */
    private void updateSway(float f) {
        if (!(Math.abs(f) <= 0.5d)) {
            this.progressBar.setCurrentProgress(Math.abs(f));
            this.progressBar.setOrientation(f > 0.0f ? 1 : 0);
            this.progressBar.postInvalidate();
        }
    }

    /**
     * Schedules delivery 100 ms later and tells the driver at once that detection is finished.
     * Does nothing after clearListener.
     */
    private void postResult(final InteractionData data) {
        if (this.handler != null) {
            Message obtain = Message.obtain();
            obtain.what = 2;
            obtain.obj = data;
            this.handler.sendMessageDelayed(obtain, 100L);
            if (this.controller != null) {
                this.controller.finishDetection();
            }
        }
    }

    public SwayInteractionView(Context context, boolean z, String str, int i) {
        super(context, z);
        this.handler = new SwayHandler(this, Looper.getMainLooper());
        this.bottomMargin = 150;
        this.tipsText = str;
        this.style = i;
        initViews();
    }

    /**
     * Used when focus or visibility returns: resumes the driver and redraws the bar empty.
     */
    private void resetSway() {
        if (this.controller != null) {
            this.controller.resume();
        }
        if (this.progressBar != null) {
            this.progressBar.setCurrentProgress(0.0f);
            this.progressBar.postInvalidate();
        }
    }

    private void startSwayAnimation() {
        // 27 rotation keyframes over 3000 ms, about 115 ms per leg. The icon swings to -30°,
        // settles through damped ±3° wiggles, then mirrors the same motion toward +30°, repeating
        // forever.
        this.swayAnimator = ObjectAnimator.ofFloat(this.iconView, View.ROTATION, -15f, -25f, -30f, -30f, 0f, 3f, -3f, 2f, -2f, 1f, -1f, 0f, 0f,
                5f, 15f, 25f, 30f, 30f, 0f, -3f, 3f, -2f, 2f, -1f, 1f, 0f, 0f);
        this.swayAnimator.setInterpolator(new LinearInterpolator());
        this.swayAnimator.setRepeatCount(-1);
        this.swayAnimator.setDuration(3000L);
        this.swayAnimator.start();
    }

    private void startController() {
        // The driver is created once with the configValue current at that moment, so a later
        // setConfigRaft changes only the bar's maximum and not this driver.
        if (this.controller == null) {
            this.controller = new SwayDriver(getContext(), this.configValue, new SwayDriver.Callback2() {
                @Override
                public void onAngleChanged(float f) {
                    SwayInteractionView.this.updateSway(f);
                }

                @Override
                public void onTriggered(InteractionData data) {
                    SwayInteractionView.this.postResult(data);
                }
            });
        }
        this.controller.start();
        startSwayAnimation();
    }

    /**
     * Falls back to 24 when no positive value was configured. For example, 0 gives 24, while 40
     * gives 40.
     */
    private float getMaxAngle() {
        if (this.configValue > 0.0) {
            return (float) this.configValue;
        }
        return 24.0f;
    }

    @Override
    public void adjustLayout() {
        try {
            // Assigned before any cast, so the margin stays even if a cast fails. The catch
            // swallows such exceptions.
            this.bottomMargin = 95;
            if (this.container != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.container.getLayoutParams();
                // Shrinks the container to 92dp square and drops its background. The icon's 10dp
                // bottom margin assumes it sits in a FrameLayout.
                layoutParams.width = DensityUtils.dp2px(92);
                layoutParams.height = DensityUtils.dp2px(92);
                this.container.setLayoutParams(layoutParams);
                this.container.setBackground(null);
            }
            if (this.iconView != null) {
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.iconView.getLayoutParams();
                layoutParams2.bottomMargin = DensityUtils.dp2px(10);
                this.iconView.setLayoutParams(layoutParams2);
            }
            if (this.tipsView != null) {
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) this.tipsView.getLayoutParams();
                layoutParams3.topMargin = 0;
                this.tipsView.setLayoutParams(layoutParams3);
                // Removes the tips top margin and pads it 4dp left, right and bottom at 14sp.
                this.tipsView.setPadding(DensityUtils.dp2px(4), 0, DensityUtils.dp2px(4), DensityUtils.dp2px(4));
                this.tipsView.setTextSize(14.0f);
            }
        } catch (Exception e) {
        }
    }

    public void setConfigRaft(double d) {
        // Stores the value after SwayDriver.resolveAngle and updates the bar's maximum so progress
        // is measured against it.
        this.configValue = SwayDriver.resolveAngle(d);
        if (this.progressBar != null) {
            this.progressBar.setMaxProgress(getMaxAngle());
        }
    }

    @Override
    public void stopAnimation() {
        if (this.swayAnimator != null && this.swayAnimator.isRunning()) {
            // end() jumps to the last keyframe, 0°, before the animator is dropped.
            this.swayAnimator.end();
        }
        this.iconView.clearAnimation();
        this.swayAnimator = null;
    }

    protected void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The second-jump style inflates its own layout, shows the fixed action text at 12sp in
        // #CFCFCF, and applies the backgroundRadius15 drawable with 16dp by 5dp padding to the
        // tips.
        if (style == InterstitialStyleBean.INTERACTION_VIEW_STYLE_SECOND_JUMP) {
            this.contentView = layoutInflater.inflate(SwayViewIds.layoutSwaySecondJump, this, true);
            showActionText("跳转详情页或第三方应用", 0, 12, "#CFCFCF");
            setTipsBackground(SwayDrawableIds.backgroundRadius15, 16, 5, 16, 5);
        } else {
            this.contentView = layoutInflater.inflate(SwayViewIds.layoutSway, this, true);
        }
        this.iconView = this.contentView.findViewById(SwayViewIds.swayIcon);
        this.progressBar = this.contentView.findViewById(SwayViewIds.swayProgressBar);
        // configValue is still 0 during construction, so the maximum starts at 24 until
        // setConfigRaft supplies a value.
        this.progressBar.setMaxProgress(getMaxAngle());
        // Passes code 5, the same value SwayHandler gives the listener.
        setInteractionTips(resolveString(5, 0, this.tipsText, StringIds.interactionTurnPhone));
        this.container = this.contentView.findViewById(SwayViewIds.swayContainer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startController();
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (this.controller != null) {
            if (!z) {
                this.controller.pause();
            } else {
                resetSway();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        if (this.controller != null) {
            // 8 is View.GONE, so both INVISIBLE and VISIBLE take the resetSway branch.
            if (i == 8) {
                this.controller.pause();
            } else {
                resetSway();
            }
        }
    }

    @Override
    public void setShowActionBarUi(boolean showActionBarFg) {
        // 150 with the action bar and 61 without, while adjustLayout sets 95 instead.
        if (showActionBarFg) {
            bottomMargin = 150;
        } else {
            bottomMargin = 61;
        }
    }
}
