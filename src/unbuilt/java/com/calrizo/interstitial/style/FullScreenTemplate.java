/*
 * Builds a picture or video interstitial that fills the screen in portrait and, in landscape,
 * shows a 9:16 body whose height is the screen height less 52dp. initViews inflates the layout and
 * looks up the containers that layoutViews later sizes and fills, so initViews must run first.
 * layoutViews sizes the body, places the countdown and close view, and adds the title bar and skip
 * button. It then adds the ad content between two layout passes. loadMedia puts a video view or a
 * center-cropped image into mediaContainer.
 */
package com.calrizo.interstitial.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrizo.CalrizoSDK;
import com.calrizo.ad.bean.InterstitialAdInfo;
import com.calrizo.biz.bean.InterstitialStyleBean;
import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.biz.utils.ViewUtils;
import com.calrizo.core.ad.view.interstitial.InterstitialTemplate;
import com.calrizo.resource.InterstitialPicIds;
import com.calrizo.resource.InterstitialTopPicIds;

/**
 * Full-screen picture interstitial: a 9:16 body centered in landscape, the whole screen otherwise.
 */
public class FullScreenTemplate extends InterstitialBaseView {

    /**
     * Found in initViews and filled by loadMedia with either the video view or the image view.
     */
    protected FrameLayout mediaContainer;

    public FullScreenTemplate(InterstitialTemplate template, InterstitialAdInfo adInfo) {
        super(template, adInfo);
    }


    /**
     * The bar width is a fixed 150dp in px and does not follow viewWidth, with an empty color
     * string and a default style bean.
     */
    protected void addTitleBar() {
        addStyledBar(DensityUtils.dpToPx(150), "", new InterstitialStyleBean(), 140, true, false);
    }

    /**
     * No countdown is added unless hasCountDown() is true.
     */
    protected void positionAdView(int topMargin, int leftMargin, int rightMargin) {
        if (hasCountDown()) {
            // Margins are passed through unchanged: landscape sends the body width as rightMargin
            // and portrait sends -1.
            addCountDown(contentView, topMargin, leftMargin, rightMargin, 0L);
        }
    }

    @Override
    public ViewGroup getBodyContainer() {
        return bodyContainer;
    }

    @Override
    public ViewGroup getRootContainer() {
        return rootContainer;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void initViews() {
        // Inflating with attachToRoot false returns the layout root without adding it to
        // parentContainer; the views below are looked up inside it.
        contentView = (ViewGroup) ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(InterstitialPicIds.picLayout, parentContainer, false);
        rootContainer = contentView.findViewById(InterstitialPicIds.fullScreenContainer);
        bodyContainer = (ViewGroup) contentView.findViewById(InterstitialPicIds.clickLayout);
        cardContainer = contentView.findViewById(InterstitialPicIds.container);
        mediaContainer = contentView.findViewById(InterstitialPicIds.flContainer);
        adTarget = contentView.findViewById(InterstitialPicIds.adTarget);
        interactLayout = contentView.findViewById(InterstitialPicIds.interactLayout);
    }

    @Override
    public void layoutViews() {
        // These are assigned only on paths that call positionAdView; landscape with a close view
        // leaves them unused.
        int topMargin;
        int leftMargin;
        int rightMargin;
        if (isLandscape()) {
            // Landscape body is the screen height less 52dp, with width 9:16 of that, e.g. 1000 px
            // high gives 562 px wide.
            viewHeight = DensityUtils.getScreenHeight() - DensityUtils.dpToPx(52);
            viewWidth = viewHeight * 9 / 16;
            ViewGroup.LayoutParams params = bodyContainer.getLayoutParams();
            params.width = viewWidth;
            params.height = viewHeight;
            bodyContainer.setLayoutParams(params);
            ViewGroup.LayoutParams layoutParams = cardContainer.getLayoutParams();
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            // The card is made visible in both orientations, here after its size is set.
            cardContainer.setVisibility(View.VISIBLE);
            cardContainer.setLayoutParams(layoutParams);
            if (!hasCloseView()) {
                // Countdown sits 50dp below the body top: half the screen height left over by the
                // body, plus 50dp. It is placed only when there is no close view.
                topMargin = (DensityUtils.getScreenHeight() - viewHeight)
                        / 2 + DensityUtils.dpToPx(50);
                leftMargin = DensityUtils.dpToPx(27);
                // The body width becomes the right margin, e.g. 562 px for a 1000 px high screen.
                rightMargin = viewWidth;
                positionAdView(topMargin, leftMargin, rightMargin);
            }
        } else {
            cardContainer.setVisibility(View.VISIBLE);
            // The cast requires adTarget's params to be RelativeLayout.LayoutParams, or it throws
            // ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adTarget.getLayoutParams();
            params.rightMargin = DensityUtils.dpToPx(20);
            params.bottomMargin = DensityUtils.dpToPx(20);
            adTarget.setLayoutParams(params);
            // Portrait takes the full screen size, which the close view's 60% top margin below
            // then uses.
            viewWidth = DensityUtils.getScreenWidth();
            viewHeight = DensityUtils.getScreenHeight();
            topMargin = DensityUtils.dpToPx(60);
            leftMargin = DensityUtils.dpToPx(20);
            rightMargin = -1;
            positionAdView(topMargin, leftMargin, rightMargin);
        }
        // In landscape the close view and the countdown exclude each other; in portrait both can
        // be shown.
        if (hasCloseView()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_TOP, InterstitialTopPicIds.container);
            params.addRule(RelativeLayout.ALIGN_RIGHT, InterstitialTopPicIds.container);
            // Close view sits 60% of viewHeight down from the container top, e.g. 1440 px for a
            // 2400 px view.
            params.topMargin = 6 * viewHeight / 10;
            params.rightMargin = DensityUtils.dpToPx(9);
            addCloseView(contentView, params);
        }
        // The title bar and skip button are added in both orientations, after the close view.
        addTitleBar();
        addSkipButton();
        // Landscape uses 10/10 here and 5/5 for the offset layout below; portrait uses 50/30 both
        // times. addAdContent runs between the two.
        applyLayout(cardContainer, cardContainer, isLandscape() ? 10 : 50,
                isLandscape() ? 10 : 30, getRoundCorners());
        int widthOffset;
        if (isLandscape()) {
            // Landscape uses the ad offset unchanged as the width offset.
            widthOffset = getAdOffset();
        } else {
            // Portrait adds 50dp to the ad offset.
            widthOffset = getAdOffset() + DensityUtils.dpToPx(50);
        }
        // Width -1 is passed with the computed offset and 10dp margins; e.g. at density 2 portrait
        // adds 100 px to getAdOffset().
        addAdContent(-1, true, widthOffset, DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(10), 0, 3);
        applyOffsetLayout(cardContainer, cardContainer, isLandscape() ? 5
                : 50, isLandscape() ? 5 : 30,
                getRoundCorners());
    }

    @Override
    public void loadMedia() {
        // Nothing loads without ad data. Video fills mediaContainer; images are center-cropped and
        // show placeholder until loaded.
        if (adInfo != null && adInfo.getAdData() != null) {
            if (adInfo.isVideo()) {
                // getMediaView gets mediaContainer and MATCH_PARENT params, and the view it
                // returns is added through ViewUtils.addChildView.
                View view = adInfo.getMediaView(mediaContainer, new ViewGroup
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), 0);
                ViewUtils.addChildView(mediaContainer, view);
            } else {
                ImageView adImgView = new ImageView(mediaContainer.getContext());
                adImgView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The load is started on the new image view before that view is added to
                // mediaContainer.
                CalrizoSDK.getInstance().getImageLoader().loadImage(context, adInfo.getAdData().
                        getImageUrl(), adImgView, placeholder);
                mediaContainer.addView(adImgView);
            }
        }
    }
}
