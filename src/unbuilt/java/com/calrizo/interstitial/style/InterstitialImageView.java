/*
 * Shows a landscape interstitial whose media area keeps the height the layout gives it and takes a
 * 16:9 width, and the content layout is set to that same width. inflateViews must run first,
 * because bindData, loadMedia and the one-shot pre-draw pass all use the views it finds. The
 * pre-draw pass records adWidth and adHeight from the new media size. It then shows the tips, adds
 * the ad mark and close view, and places a shake view centred across the screen width. bindData
 * fills in the action text and app icon, and loadMedia adds either the wrapper's video view or a
 * center-cropped image.
 */
package com.calrizo.interstitial.style;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.calrizo.biz.widget.roundimage.RoundedImageView;
import com.calrizo.core.ad.type.interstitial.InterstitialTemplate;
import com.calrizo.resource.InterstitialTopPicIds;

public class InterstitialImageView extends InterstitialBaseView {

    protected FrameLayout mediaContainer;
    protected RoundedImageView appIconView;
    protected TextView descView;

    public InterstitialImageView(InterstitialTemplate template, InterstitialAdInfo adInfo) {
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
                ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(InterstitialTopPicIds.landscapeLayoutId, parentView, false);
        rootContainer = rootView.findViewById(InterstitialTopPicIds.rootContainerId);
        bottomContainer = rootView.findViewById(InterstitialTopPicIds.bottomContainerId);
        contentLayout = rootView.findViewById(InterstitialTopPicIds.contentLayoutId);
        mediaContainer = rootView.findViewById(InterstitialTopPicIds.mediaContainerId);
        titleTextView = rootView.findViewById(InterstitialTopPicIds.titleId);
        descTextView = rootView.findViewById(InterstitialTopPicIds.descId);
        adTargetView = rootView.findViewById(InterstitialTopPicIds.adTargetViewId);
        descView = rootView.findViewById(InterstitialTopPicIds.actionTextId);
        appIconView = rootView.findViewById(InterstitialTopPicIds.appIconId);
        setActionTextView(descView);
        interactionContainer = rootView.findViewById(InterstitialTopPicIds.interactionContainerId);
    }

    @Override
    public void layoutViews() {
        // Deferred to the pre-draw callback so that mediaContainer has a laid-out height. The
        // listener removes itself, so this runs once.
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

                // Width follows from height at 16:9: a 600px-tall media area gets 600 * 16 / 9 =
                // 1066px by integer division.
                int mediaContainerH = mediaContainer.getHeight();
                int videoWidth = mediaContainerH * 16 / 9;
                ViewGroup.LayoutParams mediaParams = mediaContainer.getLayoutParams();
                mediaParams.width = videoWidth;
                mediaContainer.setLayoutParams(mediaParams);

                ViewGroup.LayoutParams bottomParams = contentLayout.getLayoutParams();
                bottomParams.width = videoWidth;
                contentLayout.setLayoutParams(bottomParams);

                // adWidth and adHeight are set before showTipsView, which sizes the tips from
                // adWidth.
                adWidth = videoWidth;
                adHeight = mediaContainerH;
                showTipsView();
                if (rootContainer != null && !isBackgroundTransparent()) {
                    rootContainer.setBackgroundColor(Color.WHITE);
                }
                addAdMarkView(bottomContainer, bottomContainer, 5, 5, getClosePosition());
                addCloseView(bottomContainer, bottomContainer, 10, 10, getClosePosition());

                // centre the shake view horizontally over the ad
                int vw = DensityUtils.getScreenWidth();
                int vh = adWidth;
                // With a 1920px screen and a 1066px ad, xOffSet = (1920 - 1066) / 2 = 427. Here vh
                // holds adWidth.
                int xOffSet = (vw - vh) / 2;
                int yOffSet = getVerticalOffset();
                int radius = DensityUtils.dp2px(10);

                addShakeView(xOffSet, yOffSet, radius, getClosePosition());

                return true;
            }
        });
    }

    @Override
    public void bindData() {
        super.bindData();

        if (adWrapper != null && adWrapper.getAdData() != null) {
            // The action text comes only from ad data; without it the layout's own text stays.
            descView.setText(adWrapper.getAdData().getActionText());
        }

        if (adWrapper != null && adWrapper.getAdData() != null) {
            String iconUrl = adWrapper.getAdData().getAppIconUrl();
            // A null or empty icon URL hides the icon view instead of loading it, and a loaded
            // icon gets a 10dp corner radius.
            if (!TextUtils.isEmpty(iconUrl)) {
                CalrizoSDK.getInstance().getImageLoader().loadImage(context, adWrapper.getAdData().getAppIconUrl(), appIconView);
                appIconView.setCornerRadius(DensityUtils.dp2px(10));
            } else {
                appIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tips take a third of adWidth (1066px gives 355), with a default style and offset 30.
     */
    private void showTipsView() {
        showInteractionTips(adWidth / 3, "", new InterstitialStyleBean(), 30, true, true);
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
}
