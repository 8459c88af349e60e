/*
 * Shows a portrait interstitial whose media area keeps its laid-out width and gets a 16:9 height,
 * and the content layout is set to that width. inflateViews must run first, because the pre-draw
 * pass, bindData and loadMedia all use the views it finds. The one-shot pre-draw pass stores
 * adWidth and adHeight, then adds either a custom-positioned or a default interaction layout. It
 * goes on to show the tips, set the background and call applyLayout, and only then adds the ad
 * mark, close view and offset. loadMedia adds the wrapper's video view or a center-cropped image.
 */
package com.calrizo.interstitial.style;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.CalrizoSDK;
import com.calrizo.ad.bean.InterstitialAdInfo;
import com.calrizo.biz.bean.InterstitialStyleBean;
import com.calrizo.biz.utils.ViewUtils;
import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.core.ad.type.interstitial.InterstitialTemplate;
import com.calrizo.resource.InterstitialPicIds;
import com.calrizo.resource.InterstitialTopPicIds;

public class InterstitialVideoView extends InterstitialBaseView {
    protected FrameLayout mediaContainer;
    protected TextView descView;

    public InterstitialVideoView(InterstitialTemplate template, InterstitialAdInfo adInfo) {
        super(template, adInfo);
    }

    @Override
    public ViewGroup getBottomContainer() {
        return bottomContainer;
    }

    @Override
    public ViewGroup getRootContainer() {
        return rootContainer;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void inflateViews() {
        rootView = (ViewGroup)
                ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(InterstitialTopPicIds.portraitLayoutId, parentView, false);
        rootContainer = rootView.findViewById(InterstitialTopPicIds.rootContainerId);
        bottomContainer = rootView.findViewById(InterstitialTopPicIds.bottomContainerId);
        contentLayout = rootView.findViewById(InterstitialTopPicIds.contentLayoutId);
        mediaContainer = rootView.findViewById(InterstitialTopPicIds.mediaContainerId);
        titleTextView = rootView.findViewById(InterstitialTopPicIds.titleId);
        descTextView = rootView.findViewById(InterstitialTopPicIds.descId);
        adTargetView = rootView.findViewById(InterstitialTopPicIds.adTargetViewId);
        descView = rootView.findViewById(InterstitialTopPicIds.actionTextId);
        setActionTextView(descView);
        interactionContainer = rootView.findViewById(InterstitialPicIds.interactionContainerId);
    }

    @Override
    public void layoutViews() {
        // Sizing waits for the pre-draw callback so the media width is known. The listener removes
        // itself, so the pass runs once.
        mediaContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mediaContainer == null) {
                    return true;
                }
                ViewTreeObserver obs = mediaContainer.getViewTreeObserver();
                if (!obs.isAlive()) {
                    return true;
                }

                obs.removeOnPreDrawListener(this);

                int videoWidth = mediaContainer.getWidth();
                // Height is 9/16 of the width: a 1000px-wide media area becomes 562px tall by
                // integer division.
                int mediaContainerH = videoWidth * 9 / 16;
                ViewGroup.LayoutParams mediaParams = mediaContainer.getLayoutParams();
                mediaParams.height = mediaContainerH;
                mediaContainer.setLayoutParams(mediaParams);

                ViewGroup.LayoutParams bottomParams = contentLayout.getLayoutParams();
                bottomParams.width = videoWidth;
                contentLayout.setLayoutParams(bottomParams);

                adWidth = videoWidth;
                // adHeight is the content layout's height from the layout already done, read
                // before the new media height takes effect, plus 20dp.
                adHeight = contentLayout.getHeight() + DensityUtils.dp2px(20);
                // With a custom position, the interaction layout goes 20dp below the content
                // layout and right-aligned to it. Otherwise the default layout is added with 60dp
                // and 20dp, white and 800.
                if (isCustomInteractionPosition()) {
                    RelativeLayout.LayoutParams interactionViewParams =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    interactionViewParams.addRule(RelativeLayout.BELOW, InterstitialTopPicIds.contentLayoutId);
                    interactionViewParams.addRule(RelativeLayout.ALIGN_RIGHT, InterstitialTopPicIds.contentLayoutId);
                    interactionViewParams.topMargin = DensityUtils.dp2px(20);
                    addInteractionLayout(rootView, interactionViewParams);
                } else {
                    addDefaultInteractionLayout(rootView, DensityUtils.dp2px(60), DensityUtils.dp2px(20), Color.WHITE, 800);
                }

                showTipsView();
                if (rootContainer != null && !isBackgroundTransparent()) {
                    rootContainer.setBackgroundColor(Color.WHITE);
                }

                // applyLayout follows the interaction layout, tips and background, so they are
                // already in place when it runs. The ad mark and close view come after it,
                // anchored to bottomContainer at 5dp and 10dp.
                applyLayout();

                addAdMarkView(bottomContainer, bottomContainer, 5, 5, getClosePosition());
                addCloseView(bottomContainer, bottomContainer, 10, 10, getClosePosition());
                updateOffset(Color.WHITE);

                return true;
            }
        });
    }

    @Override
    public void bindData() {
        super.bindData();
        // Only the ad data is null-checked here, so adWrapper must be set before bindData runs.
        if (adWrapper.getAdData() != null) {
            descView.setText(adWrapper.getAdData().getActionText());
        }
    }

    @Override
    public void loadMedia() {
        if (adWrapper == null || adWrapper.getAdData() == null) {
            return;
        }

        // A video ad attaches the wrapper's own view for mediaContainer. Any other ad gets a
        // full-size, center-cropped ImageView loaded from the image URL, which reports to
        // imageLoadListener.
        if (adWrapper.isVideo()) {
            View video = adWrapper.getMediaView(mediaContainer);
            ViewUtils.addChildView(mediaContainer, video);
        } else {
            ImageView mediaView = new ImageView(mediaContainer.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaView.setLayoutParams(params);
            mediaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CalrizoSDK.getInstance().getImageLoader().loadImage(context, adWrapper.getAdData().getImageUrl(), mediaView, imageLoadListener);
            mediaContainer.addView(mediaView);
        }
    }

    private void showTipsView() {
        // The tips span half the ad width (1000px gives 500), with a default style and offset 100.
        showInteractionTips(adWidth / 2, "", new InterstitialStyleBean(), 100, true, true);
    }
}
