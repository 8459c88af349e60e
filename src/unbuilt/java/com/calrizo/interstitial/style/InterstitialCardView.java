/*
 * Builds a card-style interstitial: it inflates one layout, fills in an app icon, a title, the app
 * name and a video or image media area, then sizes everything just before the first draw.
 * inflateViews must run before layoutViews and loadMedia, because both use the views it looks up.
 * The pre-draw pass stores contentWidth and sets a 16:9 media height from it. It then adds the
 * interaction layout, tips, background, countdown view and offset. When the countdown view reports
 * its countdown, the content area is emptied and replaced by a centred feedback card sized from
 * that stored width.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.CalrizoSDK;
import com.calrizo.ad.bean.InterstitialAdInfo;
import com.calrizo.biz.bean.InterstitialStyleBean;
import com.calrizo.biz.utils.ViewUtils;
import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.biz.widget.CardView2;
import com.calrizo.biz.widget.FeedbackView;
import com.calrizo.biz.widget.roundimage.RoundImageView;
import com.calrizo.core.ad.type.interstitial.InterstitialTemplate;
import com.calrizo.resource.InterstitialSecondJumpIds;
import com.calrizo.resource.InterstitialTopPicIds;

public class InterstitialCardView extends InterstitialBaseView {

    /**
     * Pixel width of contentLayout, taken in the first pre-draw pass and 0 until then. The
     * countdown handler caps it at 284dp before it sizes the feedback card from it.
     */
    protected int contentWidth;
    protected FrameLayout mediaContainer;
    protected RoundImageView appIconView;
    protected TextView titleView;
    protected TextView descView;
    protected LinearLayout actionBarLayout;
    protected TextView tipsView;

    public InterstitialCardView(InterstitialTemplate template, InterstitialAdInfo adInfo) {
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
        // Inflated against parentView without attaching, so the root gets that parent's layout
        // params but only appears once the caller adds getView() to a container.
        rootView = (ViewGroup)
                ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(InterstitialSecondJumpIds.layoutId, parentView, false);
        rootContainer = rootView.findViewById(InterstitialSecondJumpIds.rootContainerId);
        bottomContainer = rootView.findViewById(InterstitialSecondJumpIds.bottomContainerId);
        contentLayout = rootView.findViewById(InterstitialSecondJumpIds.contentLayoutId);
        mediaContainer = rootView.findViewById(InterstitialSecondJumpIds.mediaContainerId);
        adTargetView = rootView.findViewById(InterstitialTopPicIds.adTargetViewId);
        appIconView = rootView.findViewById(InterstitialSecondJumpIds.appIconId);
        appIconView.setRadius(10);
        titleView = rootView.findViewById(InterstitialSecondJumpIds.titleId);
        descView = rootView.findViewById(InterstitialSecondJumpIds.descId);
        interactionContainer = rootView.findViewById(InterstitialSecondJumpIds.interactionContainerId);
        actionBarLayout = rootView.findViewById(InterstitialSecondJumpIds.actionBarId);
        tipsView = rootView.findViewById(InterstitialSecondJumpIds.actionTextId);
        setActionTextView(tipsView);
    }

    @Override
    public void layoutViews() {
        // Sizing waits for a pre-draw callback because widths read before the first layout are
        // still 0. The listener removes itself, so the work below runs once per view tree.
        mediaContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mediaContainer == null) {
                    return true;
                }
                ViewTreeObserver obs = mediaContainer.getViewTreeObserver();
                // Removing a listener from a dead observer throws, so the pass is skipped here.
                // Returning true lets the frame draw.
                if (!obs.isAlive()) {
                    return true;
                }
                // The width comes from the layout that has just finished, and it is read before
                // the listener is removed.
                contentWidth = contentLayout.getWidth();
                obs.removeOnPreDrawListener(this);

                // The media area is 16:9 across the content width less 12dp. At density 3 with a
                // 900px content width: (900 - 36) * 9 / 16 = 486px tall.
                int mediaContainerH = (contentWidth - DensityUtils.dp2px(12)) * 9 / 16;
                ViewGroup.LayoutParams mediaParams = mediaContainer.getLayoutParams();
                mediaParams.height = mediaContainerH;
                mediaContainer.setLayoutParams(mediaParams);

                // The interaction layout is added only when a custom interaction position is set:
                // it sits 60dp above the content's bottom and 12dp in from its right edge.
                if (isCustomInteractionPosition()) {
                    RelativeLayout.LayoutParams interactionViewParams =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    interactionViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, InterstitialTopPicIds.contentLayoutId);
                    interactionViewParams.addRule(RelativeLayout.ALIGN_RIGHT, InterstitialTopPicIds.contentLayoutId);
                    interactionViewParams.bottomMargin = DensityUtils.dp2px(60);
                    interactionViewParams.rightMargin = DensityUtils.dp2px(12);
                    addInteractionLayout(rootView, interactionViewParams);
                }

                showSecondJumpTips();

                if (rootContainer != null && !isBackgroundTransparent()) {
                    rootContainer.setBackgroundColor(Color.WHITE);
                }

                // applyLayout runs after the media height and interaction layout are set, so it
                // works on the new params. The countdown view is then added with bottomContainer
                // as both its top anchor and its side anchor, 12dp in from each.
                applyLayout();
                addCountDownView(bottomContainer, bottomContainer, 12, 12, getClosePosition());
                updateOffset(Color.WHITE);

                return true;
            }
        });
    }

    /**
     * Shows the interaction tips only for second-jump ads. The tips take half the ad width, with
     * empty text, a -20 margin, size 16, the second-jump interaction style and both trailing flags
     * true.
     */
    protected void showSecondJumpTips() {
        // 二跳直接展示tips
        if (isSecondJumpAd()) {
            InterstitialStyleBean interstitialStyleBean = new InterstitialStyleBean();
            interstitialStyleBean.setTipsMargin(-20);
            interstitialStyleBean.setTipsSize(16);
            interstitialStyleBean.setInteractionViewStyle(InterstitialStyleBean.INTERACTION_VIEW_STYLE_SECOND_JUMP);
            showInteractionTips(adWidth / 2, "", interstitialStyleBean, 0, true, true);
        }
    }

    /**
     * True for space type 1 with any source type, or for space type 5 with source type 51. Any
     * other space type, or a missing wrapper or ad data, gives false; for example, space 5 with
     * source 50 returns false.
     */
    protected boolean isSecondJumpAd() {
        if (adWrapper == null || adWrapper.getAdData() == null) {
            return false;
        }

        boolean secondJump;
        int adspacetype = adWrapper.getAdData().getAdSpaceType();
        int adtype = adWrapper.getAdData().getAdSourceType();
        secondJump =
                ((adspacetype == 1 || adspacetype == 5) &&
                        (adspacetype != 5 || adtype == 51));
        return secondJump;
    }

    @Override
    public void bindData() {
        super.bindData();
    }

    @Override
    public void loadMedia() {
        // Without ad data nothing is bound, and the media area stays empty.
        if (adWrapper == null || adWrapper.getAdData() == null) {
            return;
        }
        CalrizoSDK.getInstance().getImageLoader().loadImage(context, adWrapper.getAdData().getAppIconUrl(), appIconView);

        titleView.setText(adWrapper.getAdData().getDisplayTitle());
        // The description line shows the app name, not the ad's description text.
        descView.setText(adWrapper.getAdData().getAppName());

        // A video ad supplies its own media view for mediaContainer. Any other ad gets a
        // full-size, center-cropped ImageView loaded from the image URL, which reports through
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

    @Override
    public void onRelease() {
        super.onRelease();
        if (countDownView != null) {
            countDownView.stopCountDown();
        }
    }

    /**
     * Creates the countdown view, aligns its top with titleBar and one side with bottomBar, then
     * wires its close and countdown callbacks. Both bars must be non-null and should carry ids,
     * since the alignment rules use getId(). The top and right values are in dp.
     */
    protected void addCountDownView(ViewGroup titleBar, ViewGroup bottomBar, int top, int right, int gravity) {
        if (titleBar == null || bottomBar == null) {
            return;
        }
        int ab_title_id = titleBar.getId();
        int ab_bottom_id = bottomBar.getId();
        countDownView = new CardView2(context, true);
        // Without a positive countDownSeconds, the view keeps the text it was created with.
        if (countDownSeconds > 0) {
            countDownView.setCountDownText(countDownSeconds);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_TOP, ab_title_id);
        // position 1 aligns to the left edge, anything else to the right edge
        if (gravity == 1) {
            lp.addRule(RelativeLayout.ALIGN_LEFT, ab_bottom_id);
            // On the left-aligned branch the right argument becomes the left margin, so the gap
            // from the near edge is the same on either side.
            lp.setMargins(DensityUtils.dp2px(right), DensityUtils.dp2px(top), 0, 0);
        } else {
            lp.addRule(RelativeLayout.ALIGN_RIGHT, ab_bottom_id);
            lp.setMargins(0, DensityUtils.dp2px(top), DensityUtils.dp2px(right), 0);
        }
        // With no root container the view is never attached, but the listeners below are still set
        // on it.
        if (getRootContainer() != null) {
            getRootContainer().addView(countDownView, lp);
        }
        countDownView.setListener(new CardView2.OnCloseListener() {
            @Override
            public void close() {
                // A close is forwarded as a click on the countdown view, and only when a close
                // listener is set.
                if (closeClickListener != null && countDownView != null) {
                    closeClickListener.onClick(countDownView);
                }
            }
        });
        countDownView.setListener(new CardView2.OnCountDownListener() {
            @Override
            public void onCountDown() {
                if (contentLayout == null) {
                    return;
                }
                // Every child of the content area, media included, is removed before the feedback
                // card goes in.
                contentLayout.removeAllViews();
                FeedbackView feedbackView = new FeedbackView(context);
                // Caps the card at 284dp and also updates the contentWidth field. At density 3 the
                // cap is 852px, so a 1000px content width becomes 852.
                if (contentWidth > DensityUtils.dp2px(284)) {
                    contentWidth = DensityUtils.dp2px(284);
                }
                RelativeLayout.LayoutParams feedbackLp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                int screenWidth = DensityUtils.getScreenWidth();
                // Centres the card horizontally: with a 1080px screen and an 852px card,
                // leftMargin = (1080 - 852) / 2 = 114.
                feedbackLp.leftMargin = (screenWidth - contentWidth) / 2;
                feedbackLp.width = contentWidth;
                // The card is 7:11. For 852px wide: 852 * 11 / 7 = 1338 by integer division, and a
                // 2340px screen gives topMargin (2340 - 1338) / 2 = 501.
                int contentHeight = contentWidth * 11 / 7;
                feedbackLp.topMargin = (DensityUtils.getScreenHeight() - contentHeight) / 2;

                contentLayout.setLayoutParams(feedbackLp);

                contentLayout.addView(feedbackView, new FrameLayout.LayoutParams(contentWidth, contentHeight));
                // The icon, name, description and feedback target come from the ad data only when
                // it exists; without it the card carries none of them.
                if (adWrapper != null && adWrapper.getAdData() != null) {
                    feedbackView.setAppInfo(adWrapper.getAdData().getAppIconUrl(), adWrapper.getAdData().getAppName(), adWrapper.getAdData().getDisplayDesc());
                    feedbackView.setFeedbackListener(adWrapper.getAdData());
                }

                // If there is an action view, it is centred horizontally and aligned to the bottom
                // of the view whose id is InterstitialTopPicIds.contentLayoutId, with a 50dp
                // bottom margin.
                if (actionView != null) {
                    RelativeLayout.LayoutParams BtParams = (RelativeLayout.LayoutParams) actionView.getLayoutParams();
                    BtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    BtParams.addRule(RelativeLayout.ALIGN_BOTTOM, InterstitialTopPicIds.contentLayoutId);
                    BtParams.bottomMargin = DensityUtils.dp2px(50);

                    actionView.setLayoutParams(BtParams);
                }

                // The card's action button reuses actionClickListener, so tapping it runs the same
                // handler as the ad's action.
                feedbackView.getTvActionBtn().setOnClickListener(actionClickListener);
            }
        });
    }
}
