/*
 * Exposes the video player screen's single view, an ExoPlayer StyledPlayerView, as a typed field
 * and inflates that screen. Both inflate overloads end in inflateInternal with the same layout,
 * the one-argument form uses the default binding component, and the root comes back with no
 * parent.
 */
package com.zenvaro.terence.sneaker.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvaro.terence.sneaker.R;

/**
 * Views of the video player screen. It declares no variables.
 */
public abstract class ActivityPlayer2Binding extends ViewDataBinding {
    // views
    @NonNull
    public final com.google.android.exoplayer2.ui.StyledPlayerView playerView;

    /**
     * The subclass supplies the player view found in the layout, which is stored once and never
     * replaced.
     */
    protected ActivityPlayer2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.exoplayer2.ui.StyledPlayerView playerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playerView = playerView;
    }

    @NonNull
    public static ActivityPlayer2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPlayer2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and not attached: the caller puts the root into its window.
        return (ActivityPlayer2Binding) inflateInternal(inflater, R.layout.activity_player2, null, false, component);
    }
}
