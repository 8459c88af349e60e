/*
 * Shows a rotate prompt whose icon rocks back and forth while a RotateDriver watches for the
 * gesture. Attaching to a window builds the driver and starts the animation. Focus and visibility
 * changes pause or resume the driver. A trigger is posted 100 ms later to RotateHandler on the
 * main thread, which calls the listener. clearListener tears all of this down, and bottomMargin
 * holds a spacing value that callers can read.
 */
package com.calrizo.biz.widget.interaction;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrizo.biz.bean.InterstitialStyleBean;
import com.calrizo.biz.utils.RotateDriver;
import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.core.interaction.event.InteractionData;
import com.calrizo.resource.RotateLayoutIds;
import com.calrizo.resource.StringIds;
import com.calrizo.resource.SwayDrawableIds;

@SuppressLint("AppCompatCustomView")
public class RotateInteractionView extends BaseInteractionView {

    private ImageView iconView;
    private ObjectAnimator rotateAnimator;

    private RotateDriver controller;

    private double configValue = 0.0d;

    private Handler handler;

    /**
     * Queued messages are removed so a result already posted cannot arrive afterwards. The handler
     * is not recreated, so any later postResult call does nothing.
     */
    @Override
    public void clearListener() {
        super.clearListener();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (controller != null) {
            this.controller.release();
            this.controller = null;
        }
        stopAnimation();
    }

    /**
     * Schedules delivery 100 ms later and tells the driver at once that detection is finished.
     * Does nothing once the handler is null.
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

    public RotateInteractionView(Context context, boolean z, String str, int i) {
        super(context, z);
        // Uses the main looper so listener callbacks run on the main thread.
        this.handler = new RotateHandler(this, Looper.getMainLooper());
        this.bottomMargin = 150;
        this.tipsText = str;
        this.style = i;
        initViews();
    }

    private void startRotation() {
        // Swings the icon from 12° to -12° and back, two 200 ms legs per 400 ms cycle, repeating
        // forever (-1 is INFINITE).
        this.rotateAnimator = ObjectAnimator.ofFloat(this.iconView, View.ROTATION, 12.0f, -12.0f, 12.0f);
        this.rotateAnimator.setInterpolator(new LinearInterpolator());
        this.rotateAnimator.setRepeatCount(-1);
        this.rotateAnimator.setDuration(400L);
        this.rotateAnimator.start();
    }

    private void startController() {
        // The driver is built once with the configValue current at that moment, so setConfigRaft
        // only affects it if called before the first attach. Later attaches reuse and restart the
        // same driver.
        if (this.controller == null) {
            this.controller = new RotateDriver(getContext(), this.configValue, new RotateDriver.Callback2() {
                @Override
                public void onTriggered(InteractionData data) {
                    RotateInteractionView.this.postResult(data);
                }
            });
        }
        this.controller.start();
        startRotation();
    }

    @Override
    public void adjustLayout() {
        try {
            // Assigned before the casts, so the compact margin stays even if a cast fails. The
            // catch swallows any such exception.
            this.bottomMargin = 95;
            if (this.iconView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.iconView.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(80);
                layoutParams.height = DensityUtils.dp2px(80);
                this.iconView.setLayoutParams(layoutParams);
                // The icon becomes an 80dp square with 10dp padding on the left, top and right, no
                // bottom padding and no background.
                this.iconView.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10), 0);
                this.iconView.setBackground(null);
            }
            // tipsView is non-null only if setInteractionTips ran with tips enabled and found the
            // view.
            if (this.tipsView != null) {
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.tipsView.getLayoutParams();
                layoutParams2.topMargin = DensityUtils.dp2px(2);
                this.tipsView.setLayoutParams(layoutParams2);
                this.tipsView.setTextSize(14.0f);
            }
        } catch (Exception e) {
        }
    }

    public void setConfigRaft(double d) {
        // Stores the value after RotateDriver.resolveAngle has processed it.
        this.configValue = RotateDriver.resolveAngle(d);
    }

    @Override
    public void stopAnimation() {
        if (this.rotateAnimator != null && this.rotateAnimator.isRunning()) {
            // end() jumps to the final keyframe, leaving the icon at 12°.
            this.rotateAnimator.end();
        }
        this.rotateAnimator = null;
    }

    protected void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The second-jump style inflates its own layout, shows the fixed action text at 12sp in
        // #CFCFCF, and gives the tips the backgroundRadius15 drawable with 16dp by 5dp padding.
        if (style == InterstitialStyleBean.INTERACTION_VIEW_STYLE_SECOND_JUMP) {
            this.contentView = layoutInflater.inflate(RotateLayoutIds.layoutRotateSecondJump, this, true);
            showActionText("跳转详情页或第三方应用", 0, 12, "#CFCFCF");
            setTipsBackground(SwayDrawableIds.backgroundRadius15, 16, 5, 16, 5);
        } else {
            this.contentView = layoutInflater.inflate(RotateLayoutIds.layoutRotate, this, true);
        }
        this.iconView = this.contentView.findViewById(RotateLayoutIds.rotateIcon);
        // Must run after inflation because setInteractionTips needs contentView. It passes code 1,
        // the same value RotateHandler gives the listener.
        setInteractionTips(resolveString(1, 0, this.tipsText, StringIds.interactionShakePhone));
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
                this.controller.resume();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        if (this.controller != null) {
            // 8 is View.GONE, so both INVISIBLE and VISIBLE resume the driver.
            if (i == 8) {
                this.controller.pause();
            } else {
                this.controller.resume();
            }
        }
    }

    @Override
    public void setShowActionBarUi(boolean showActionBarFg) {
        // 150 with the action bar and 32 without, while adjustLayout sets 95 instead.
        if (showActionBarFg) {
            bottomMargin = 150;
        } else {
            bottomMargin = 32;
        }
    }
}
