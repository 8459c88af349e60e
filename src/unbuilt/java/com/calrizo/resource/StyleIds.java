/*
 * Holds the translucent activity style and, in nested interfaces, the styleable arrays and
 * attribute indexes that custom views read from XML. A view passes styleableArray to
 * obtainStyledAttributes, reads each attribute from the returned TypedArray by its index constant,
 * and then recycles the TypedArray. The index constants are positions within that array, not
 * resource IDs.
 */
package com.calrizo.resource;

import com.calrizo.R;

public interface StyleIds {
    int translucentActivityStyle = R.style.calrizo_translucent_activity;

    interface VideoViewStyleable {
        /**
         * This is the same array object as the one in R, not a copy, so it must not be written to.
         * Each index below selects one entry of it.
         */
        int[] styleableArray = R.styleable.CalrizoVideoBaseVideoView;

        int enableAudioFocus = R.styleable.CalrizoVideoBaseVideoView_calrizo_enableAudioFocus;
        /**
         * For example, typedArray.getBoolean(looping, false) reads the looping attribute and falls
         * back to false when the XML leaves it out.
         */
        int looping = R.styleable.CalrizoVideoBaseVideoView_calrizo_looping;
        int screenScaleType = R.styleable.CalrizoVideoBaseVideoView_calrizo_screenScaleType;
        int playerBackgroundColor = R.styleable.CalrizoVideoBaseVideoView_calrizo_playerBackgroundColor;
    }

    /**
     * Holds twenty attribute indexes, each valid only against this group's styleableArray. Used
     * with another group's TypedArray, an index reads the wrong attribute.
     */
    interface ShimmerStyleable {
        int[] styleableArray = R.styleable.CalrizoShimmerFrameLayout;

        int clipToChildren = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_clip_to_children;
        int autoStart = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_auto_start;
        int baseAlpha = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_base_alpha;
        int highlightAlpha = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_highlight_alpha;
        int duration = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_duration;
        int repeatCount = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_repeat_count;
        int repeatDelay = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_repeat_delay;
        int repeatMode = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_repeat_mode;
        int direction = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_direction;
        int shape = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_shape;
        int dropoff = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_dropoff;
        int fixedWidth = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_fixed_width;
        int fixedHeight = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_fixed_height;
        int intensity = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_intensity;
        int widthRatio = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_width_ratio;
        int heightRatio = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_height_ratio;
        int tilt = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_tilt;
        int baseColor = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_base_color;
        int highlightColor = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_highlight_color;
        int colored = R.styleable.CalrizoShimmerFrameLayout_calrizo_shimmer_colored;
    }

    /**
     * Holds a single attribute, radius, for the teeter-totter progress bar.
     */
    interface TeetertotterStyleable {
        int[] styleableArray = R.styleable.CalrizoTeetertotterProgressBar;
        int radius = R.styleable.CalrizoTeetertotterProgressBar_calrizo_radius;
    }
}
