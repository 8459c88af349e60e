/*
 * Relays long presses to a chosen target view: touches landing inside the target's rectangle are
 * intercepted by this layout, and holding them for the system long-press timeout calls
 * performLongClick on the target. Until setTargetView is called, targetHolder is null, so nothing
 * is intercepted and the task does nothing. onTouchEvent and longPressTask share the longPressing
 * flag.
 */
package com.callalin.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import target.TargetViewHolder;
import util.AppUtils;

public class LongClickIntroView extends RelativeLayout {
    private final String tag = "LongClickIntroView";

    private TargetViewHolder targetHolder;

    public LongClickIntroView(Context context) {
        super(context);
    }

    public LongClickIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Take over touches that land inside the target view's area
        if (targetHolder != null && targetHolder.getRect().contains((int) ev.getX(), (int) ev.getY())) {
            AppUtils.log(tag, "intercept event");
            // Returning true sends this and the gesture's later events to onTouchEvent instead of
            // the children.
            return true;
        }
        AppUtils.log(tag, "on intercept event");
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Stays true from the first DOWN or MOVE until any other action, so MOVE events during a hold
     * do not restart the timer.
     */
    private boolean longPressing = false;

    // Performs a long click on the target view once the long-press timeout has elapsed
    Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            if (targetHolder != null) {
                if (targetHolder.getView() != null) {
                    targetHolder.getView().performLongClick();
                }
            }
            AppUtils.log(tag, "Long press!");
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppUtils.log(tag, " ACTION = " + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!longPressing) {
                setPressed(true);
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                longPressing = true;
            }
        } else {
            // Any other action, such as UP or CANCEL, cancels the pending task and clears the
            // pressed state.
            setPressed(false);
            removeCallbacks(longPressTask);
            longPressing = false;
        }
        // Always consuming keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setTargetView(View targetView) {
        targetHolder = new TargetViewHolder(targetView);
    }
}
