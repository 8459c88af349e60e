/*
 * Declares the view fields of the migrate layout: two phone images and an arrow, a horizontal
 * progress bar, an error block with a retry button, and a card of transfer figures such as speed,
 * size and estimated time. The layout has no data variables. A subclass finds each view and passes
 * it to the constructor. After that the fields are fixed, and screen code reads and updates the
 * views through them directly.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the phones, progress, error and transfer-stats views of the migrate layout. It declares
 * no variables.
 */
public abstract class LayoutMigrateBinding extends ViewDataBinding {
    // views
    public final android.widget.Button btnDone;
    public final android.widget.Button btnRetry;
    public final androidx.cardview.widget.CardView cardTransferStats;
    public final android.widget.ProgressBar horizontalProgressBar;
    public final android.widget.ImageView ivArrow;
    public final android.widget.ImageView ivBigPhone;
    public final android.widget.ImageView ivSmallPhone;
    public final android.widget.LinearLayout layoutError;
    public final android.widget.LinearLayout layoutPhone;
    public final android.widget.RelativeLayout rootLayout;
    public final com.callalin.wiget.CustomTextView tvErrorHint;
    public final com.callalin.wiget.CustomTextView tvErrorTitle;
    public final com.callalin.wiget.CustomTextView tvEstimatedTime;
    public final com.callalin.wiget.CustomTextView tvFileName;
    public final com.callalin.wiget.CustomTextView tvFileProgress;
    /**
     * tvOverallProgress and tvTitle are plain TextViews, while the other text fields are
     * CustomTextView, so code that treats all text views as one type must allow for both.
     */
    public final android.widget.TextView tvOverallProgress;
    public final com.callalin.wiget.CustomTextView tvState;
    public final android.widget.TextView tvTitle;
    public final com.callalin.wiget.CustomTextView tvTotalSize;
    public final com.callalin.wiget.CustomTextView tvTransferSpeed;

    /**
     * Subclasses must pass the views in exactly this parameter order. Each one lands in a final
     * field, so the set of views is fixed for the life of the binding.
     */
    protected LayoutMigrateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnDone
        , android.widget.Button btnRetry
        , androidx.cardview.widget.CardView cardTransferStats
        , android.widget.ProgressBar horizontalProgressBar
        , android.widget.ImageView ivArrow
        , android.widget.ImageView ivBigPhone
        , android.widget.ImageView ivSmallPhone
        , android.widget.LinearLayout layoutError
        , android.widget.LinearLayout layoutPhone
        , android.widget.RelativeLayout rootLayout
        , com.callalin.wiget.CustomTextView tvErrorHint
        , com.callalin.wiget.CustomTextView tvErrorTitle
        , com.callalin.wiget.CustomTextView tvEstimatedTime
        , com.callalin.wiget.CustomTextView tvFileName
        , com.callalin.wiget.CustomTextView tvFileProgress
        , android.widget.TextView tvOverallProgress
        , com.callalin.wiget.CustomTextView tvState
        , android.widget.TextView tvTitle
        , com.callalin.wiget.CustomTextView tvTotalSize
        , com.callalin.wiget.CustomTextView tvTransferSpeed
        ) {
        // The super call must come first. _localFieldCount is the number of observable fields the
        // subclass tracks, which decides how many change listeners ViewDataBinding keeps.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDone = btnDone;
        this.btnRetry = btnRetry;
        this.cardTransferStats = cardTransferStats;
        this.horizontalProgressBar = horizontalProgressBar;
        this.ivArrow = ivArrow;
        this.ivBigPhone = ivBigPhone;
        this.ivSmallPhone = ivSmallPhone;
        this.layoutError = layoutError;
        this.layoutPhone = layoutPhone;
        this.rootLayout = rootLayout;
        this.tvErrorHint = tvErrorHint;
        this.tvErrorTitle = tvErrorTitle;
        this.tvEstimatedTime = tvEstimatedTime;
        this.tvFileName = tvFileName;
        this.tvFileProgress = tvFileProgress;
        this.tvOverallProgress = tvOverallProgress;
        this.tvState = tvState;
        this.tvTitle = tvTitle;
        this.tvTotalSize = tvTotalSize;
        this.tvTransferSpeed = tvTransferSpeed;
    }
}
