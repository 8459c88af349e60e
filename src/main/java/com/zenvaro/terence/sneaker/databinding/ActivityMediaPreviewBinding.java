/*
 * Gives typed access to the fifteen views of the media viewer layout, so screen code reads fields
 * instead of looking views up by id. A subclass finds the views and hands each one to the
 * protected constructor, which stores it in a final field. After construction the references never
 * change for the life of the binding. The class keeps no data variables and no binding state
 * beyond what ViewDataBinding holds.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Media viewer: the horizontal pager, the title bar, the pause overlay and the bottom action bar.
 */
public abstract class ActivityMediaPreviewBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView backButton;
    public final android.widget.ProgressBar downloadProgress;
    public final android.widget.FrameLayout downloadSlot;
    public final android.widget.TextView downloadText;
    public final android.widget.TextView exportText;
    public final android.widget.TextView indicatorText;
    public final android.widget.LinearLayout layoutBottomBar;
    public final android.widget.LinearLayout layoutPausePlay;
    public final android.widget.RelativeLayout layoutTitleBar;
    public final android.widget.TextView moreText;
    public final android.widget.TextView playText;
    public final android.widget.ProgressBar progressBar;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView shareText;
    public final android.widget.TextView timeText;

    /**
     * Parameters follow the field order, not the order of the views in the layout, so each
     * argument must match its field by type and name. Swapping two TextView arguments would still
     * compile and wire the wrong views.
     */
    protected ActivityMediaPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backButton
        , android.widget.ProgressBar downloadProgress
        , android.widget.FrameLayout downloadSlot
        , android.widget.TextView downloadText
        , android.widget.TextView exportText
        , android.widget.TextView indicatorText
        , android.widget.LinearLayout layoutBottomBar
        , android.widget.LinearLayout layoutPausePlay
        , android.widget.RelativeLayout layoutTitleBar
        , android.widget.TextView moreText
        , android.widget.TextView playText
        , android.widget.ProgressBar progressBar
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView shareText
        , android.widget.TextView timeText
        ) {
        // The base class is set up before any field is stored. The count tells it how many
        // observable fields to track, and the subclass here passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.downloadProgress = downloadProgress;
        this.downloadSlot = downloadSlot;
        this.downloadText = downloadText;
        this.exportText = exportText;
        this.indicatorText = indicatorText;
        this.layoutBottomBar = layoutBottomBar;
        this.layoutPausePlay = layoutPausePlay;
        this.layoutTitleBar = layoutTitleBar;
        this.moreText = moreText;
        this.playText = playText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.shareText = shareText;
        this.timeText = timeText;
    }
}
