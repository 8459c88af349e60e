/*
 * Overrides only smooth scrolling: each request builds a fresh scroller whose time per pixel comes
 * from the constant below, aims it at the position and starts it; layout and instant scrolls stay
 * as in LinearLayoutManager.
 */
package com.callalin.wiget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smoothScrollToPosition moves faster than the default, so a
 * slideshow step does not lag behind its timer.
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    // Milliseconds per inch; the default scroller takes 25.
    private static final float MILLISECONDS_PER_INCH = 5f;

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 440 dpi this is 5 / 440 ≈ 0.011, so 1,000 px takes
                // about 11 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
