/*
 * Builds an envelope-style interstitial card. initViews inflates the envelope layout, finds its
 * containers, and in vertical mode narrows the screen width and shrinks the offsets. layoutViews
 * then sizes things in a fixed order: card, cover views, then content and media, each step reading
 * the fields the one before it filled. After that it adds the action bar, the tip bar and
 * controls, places the card and title from screen-height ratios, applies the top offset after 100
 * ms and starts the entry animations after one second. bindContent fills the media container, and
 * onRelease cancels the animators. Subclasses change the proportions and content through the two
 * ratio methods, showTipsView and addMediaContent.
 */
package com.calrizo.interstitial.style;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrizo.ad.bean.InterstitialAdInfo;
import com.calrizo.biz.bean.InterstitialStyleBean;
import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.biz.widget.ActionBarView;
import com.calrizo.biz.widget.EnvelopeView;
import com.calrizo.core.ad.view.interstitial.InterstitialTemplate;
import com.calrizo.resource.InterstitialEnvelopeIds;
import com.calrizo.resource.InterstitialTopPicIds;
import com.calrizo.resource.SwayDrawableIds;

public class CardTemplate extends InterstitialBaseView {

    /**
     * animOffsetDp is the distance, in dp, that the entry animations travel, and it is also the
     * extra card height that makes room for that travel. initViews sets it to 18 in vertical mode.
     */
    private int animOffsetDp = 48;
    protected int cornerRadiusDp = 10;
    /**
     * These are the defaults for horizontal mode; in vertical mode initViews sets sideMarginDp to
     * 0 and bottomMarginDp to 40.
     */
    protected int sideMarginDp = 48;
    private int bottomMarginDp = 60;
    /**
     * All are pixels and stay 0 until layoutViews runs. sizeCoverViews fills the cover pair and
     * layoutContent fills the content and media pairs.
     */
    protected int contentWidth, contentHeight, mediaWidth, mediaHeight, coverWidth, coverHeight;
    /**
     * Kept in fields so cancelAnimations can stop them. Each is null until started and again after
     * cancelling.
     */
    private ObjectAnimator mediaAnimator, cardAnimator, titleAnimator, tipsAnimator;
    /**
     * layoutCard and layoutTitle set these pixel Y positions. The card and title animators start
     * and end at them, so they must be set before the delayed animations run.
     */
    private int cardTopMargin, titleTopMargin;
    /**
     * When a subclass sets this, the entry animation also moves interactLayout.
     */
    protected boolean hasAnimatedView;
    private RelativeLayout bottomLayout;
    protected FrameLayout mediaContainer;
    protected View tipsView;
    private ActionBarView actionBar;


    public CardTemplate(InterstitialTemplate template, InterstitialAdInfo adInfo) {
        super(template, adInfo);
    }

    /**
     * The bar text is tipsPrefix followed by the ad's action text, and without ad data no bar is
     * added. The bar matches the card's width and sits 20dp above the card's bottom edge; in
     * horizontal mode it is also inset 20dp on each side.
     */
    protected void addTipsBar(int iconId, String tipsPrefix, float textSize) {
        if (adInfo != null && adInfo.getAdData() != null) {
            actionBar = new ActionBarView(rootContainer.getContext(), tipsPrefix + adInfo.getAdData().getActionText());
            addActionBar(actionBar);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            actionBar.setSize(-1, -2);
            actionBar.setBg(SwayDrawableIds.splashActionButtonBlue);
            actionBar.setFontSize(textSize);
            // An iconId of zero or less leaves out the left logo; layoutViews passes -1 for every
            // template type except 6.
            if (iconId > 0) {
                actionBar.setLeftLogo(iconId);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                    -2);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, cardContainer.getId());
            params.addRule(RelativeLayout.ALIGN_LEFT, cardContainer.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, cardContainer.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = DensityUtils.dpToPx(20);
            if (!vertical) {
                params.leftMargin = DensityUtils.dpToPx(20);
                params.rightMargin = DensityUtils.dpToPx(20);
            }
            rootContainer.addView(actionBar, params);
        }
    }

    /**
     * The top margin is screenHeight × topOffsetRatio + 10dp. Example in horizontal mode, height
     * 2000px at density 3: 260 + 30 = 290px. The value is turned back into dp because
     * applyOffsetLayout takes dp.
     */
    private void layoutCard() {
        cardTopMargin = (int) (screenHeight * getTopOffsetRatio() + DensityUtils.dpToPx(10));
        applyOffsetLayout(rootContainer, cardContainer, DensityUtils.pxToDp(cardTopMargin), 16, getRoundCorners());
    }

    /**
     * The envelope back gets the card width at a 321:212 ratio, and the cover gets a 109:60 ratio.
     * The cover's top margin puts its bottom edge at (contentHeightRatio + topOffsetRatio) of the
     * screen height. Example: cardWidth 1080 gives a 713px back and a 594px cover; with a 2000px
     * height in horizontal mode the top margin is 2000 × 0.88 − 594 = 1166.
     */
    private void sizeCoverViews() {
        View envelopeBack = contentView.findViewById(InterstitialEnvelopeIds.envelopeBack);
        EnvelopeView envelopeCover = contentView.findViewById(InterstitialEnvelopeIds.envelopeCover);
        ViewGroup.LayoutParams backLp = envelopeBack.getLayoutParams();
        coverWidth = cardWidth;
        coverHeight = coverWidth * 212 / 321;
        backLp.width = coverWidth;
        backLp.height = coverHeight;
        envelopeBack.setLayoutParams(backLp);
        RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) envelopeCover.getLayoutParams();
        coverLp.width = cardWidth;
        coverLp.height = coverLp.width * 60 / 109;
        coverLp.topMargin = (int) (screenHeight * (getContentHeightRatio() + getTopOffsetRatio()) - coverLp.height);
        envelopeCover.setLayoutParams(coverLp);
    }

    /**
     * 开启动画
     */
    private void startEntryAnimations() {
        if (mediaContainer != null) {
            mediaAnimator = ObjectAnimator.ofFloat(mediaContainer, View.Y,
                    DensityUtils.dpToPx(animOffsetDp), 0, DensityUtils.dpToPx(animOffsetDp));
            mediaAnimator.setInterpolator(new LinearInterpolator());
            mediaAnimator.setRepeatCount(0);
            mediaAnimator.setDuration(600);
            mediaAnimator.start();
            if (cardView != null) {
                cardAnimator = ObjectAnimator.ofFloat(cardView, View.Y,
                        cardTopMargin, cardTopMargin - DensityUtils.dpToPx(animOffsetDp), cardTopMargin);
                cardAnimator.setInterpolator(new LinearInterpolator());
                cardAnimator.setRepeatCount(0);
                cardAnimator.setDuration(600);
                cardAnimator.start();
            }
            if (titleView != null) {
                titleAnimator = ObjectAnimator.ofFloat(titleView, View.Y,
                        titleTopMargin, titleTopMargin - DensityUtils.dpToPx(animOffsetDp), titleTopMargin);
                titleAnimator.setInterpolator(new LinearInterpolator());
                titleAnimator.setRepeatCount(0);
                titleAnimator.setDuration(600);
                titleAnimator.start();
            }
            // It uses interactLayout's current Y, so the view ends up back wherever layout placed
            // it.
            if (hasAnimatedView && interactLayout != null) {
                tipsAnimator = ObjectAnimator.ofFloat(interactLayout, View.Y,
                        interactLayout.getY(), interactLayout.getY() - DensityUtils.dpToPx(animOffsetDp),
                        interactLayout.getY());
                tipsAnimator.setInterpolator(new LinearInterpolator());
                tipsAnimator.setRepeatCount(0);
                tipsAnimator.setDuration(600);
                tipsAnimator.start();
            }
        }
    }

    /**
     * 结束动画
     */
    private void cancelAnimations() {
        if (mediaAnimator != null) {
            mediaAnimator.cancel();
            mediaAnimator = null;
        }
        if (cardAnimator != null) {
            cardAnimator.cancel();
            cardAnimator = null;
        }
        if (titleAnimator != null) {
            titleAnimator.cancel();
            titleAnimator = null;
        }
        if (tipsAnimator != null) {
            tipsAnimator.cancel();
            tipsAnimator = null;
        }
    }

    /**
     * This uses the same formula as layoutCard, so the title and the card start at the same Y.
     */
    private void layoutTitle() {
        if (titleView != null) {
            titleTopMargin = (int) (screenHeight * getTopOffsetRatio() + DensityUtils.dpToPx(10));
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleLayoutParams.topMargin = titleTopMargin;
            titleView.setLayoutParams(titleLayoutParams);
        }
    }

    /**
     * The share of the screen height used for the card height and the cover position.
     */
    protected double getContentHeightRatio() {
        return vertical ? 0.8 : 0.75;
    }

    protected double getTopOffsetRatio() {
        return vertical ? 0.08 : 0.13;
    }

    /**
     * Template type is 0 when there is no ad data. Type 6 passes a null style bean; every other
     * type gets bold 15sp dark-grey tips with no shade. The bar is 60% of viewWidth in vertical
     * mode and half of it otherwise, and layoutViews sets viewWidth before calling this. For types
     * 1, 2 and 5, tipsView shows for tipsDuration ms and is then hidden.
     */
    protected void showTipsView() {
        int templateType = 0;
        if (adInfo != null && adInfo.getAdData() != null) {
            templateType = adInfo.getAdData().getTemplateType();
        }
        InterstitialStyleBean bean = null;
        if (templateType != 6) {
            bean = new InterstitialStyleBean();
            bean.setTipsSize(15);
            bean.setTipsColor("#ff333333");
            bean.setShade(false);
            bean.setTipsMargin(0);
            bean.setTipsStyle(Typeface.DEFAULT_BOLD);
        }
        boolean enlarged = (templateType == 1) || (templateType == 2)
                || (templateType == 5);
        addStyledBar(vertical ? (int) (viewWidth * 0.6)
                : viewWidth / 2, "#000000", bean, vertical ? 70 : 86, !vertical, false);
        if (enlarged && tipsInfo != null && tipsView != null) {
            tipsView.setVisibility(View.VISIBLE);
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tipsView != null) {
                        tipsView.setVisibility(View.GONE);
                    }
                }
            }, tipsDuration);
        }
    }

    /**
     * Example in horizontal mode, 1080x2000 at density 3: width 1080 − 144 = 936, height 2000 ×
     * 0.75 + 144 = 1644. In vertical mode the side margin is 0, so the width is the 9:16 width set
     * in initViews.
     */
    protected void sizeLayouts() {
        cardWidth = screenWidth - DensityUtils.dpToPx(sideMarginDp);
        cardHeight = (int) (screenHeight * getContentHeightRatio()) + DensityUtils.dpToPx(animOffsetDp);
        ViewGroup.LayoutParams params = cardContainer.getLayoutParams();
        params.width = cardWidth;
        params.height = cardHeight;
        cardContainer.setLayoutParams(params);
    }

    /**
     * The content is 16dp narrower than the card and bottomMarginDp shorter. The media is a
     * further animOffsetDp shorter so it has room to slide. Continuing the example: 888 × 1464 for
     * the content and 888 × 1320 for the media.
     */
    protected void layoutContent() {
        contentWidth = cardWidth - DensityUtils.dpToPx(16);
        contentHeight = cardHeight - DensityUtils.dpToPx(bottomMarginDp);
        // Both casts assume the bottom layout and the media container have RelativeLayout parents.
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParams.width = contentWidth;
        bottomParams.height = contentHeight;
        bottomParams.bottomMargin = DensityUtils.dpToPx(bottomMarginDp);
        bottomLayout.setLayoutParams(bottomParams);
        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
        mediaWidth = contentWidth;
        mediaHeight = contentHeight - DensityUtils.dpToPx(animOffsetDp);
        mediaParams.width = mediaWidth;
        mediaParams.height = mediaHeight;
        mediaContainer.setLayoutParams(mediaParams);
    }

    /**
     * With no adInfo nothing is added. A video gets a wrap-content-height view centred vertically
     * on a black rounded background. An image fills the container with center-crop and is loaded
     * by the inherited loadImage.
     */
    protected void addMediaContent() {
        if (adInfo != null) {
            if (adInfo.isVideo()) {
                View adView = adInfo.getMediaView(mediaContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT), 0);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                mediaContainer.setBackgroundResource(SwayDrawableIds.shapeRadius20Black);
                mediaContainer.addView(adView, params);
            } else {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mediaContainer.addView(imageView);
                // These params replace the defaults that addView gave the image, so it fills the
                // FrameLayout.
                imageView.setLayoutParams(new FrameLayout.LayoutParams(-1,
                        -1));
                loadImage(imageView);
            }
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

    /**
     * The layout is inflated with attachToRoot false: parentContainer only supplies the layout
     * params, and contentView is handed out through getContentView. This must run before
     * layoutViews, because in vertical mode it resets the width and the dp constants that the
     * sizing reads. There the width becomes 9/16 of the screen height, so the card keeps portrait
     * proportions.
     */
    @Override
    public void initViews() {
        contentView = (ViewGroup) ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(InterstitialEnvelopeIds.envelopeLayout, parentContainer, false);
        rootContainer = contentView.findViewById(InterstitialEnvelopeIds.fullScreenContainer);
        bodyContainer = (ViewGroup) contentView.findViewById(InterstitialEnvelopeIds.clickLayout);
        cardContainer = contentView.findViewById(InterstitialEnvelopeIds.container);
        bottomLayout = contentView.findViewById(InterstitialEnvelopeIds.envelopePaperLayout);
        mediaContainer = contentView.findViewById(InterstitialEnvelopeIds.envelopePaperJump);
        adTarget = contentView.findViewById(InterstitialEnvelopeIds.adTarget);
        interactLayout = contentView.findViewById(InterstitialEnvelopeIds.interactLayout);
        tipsView = contentView.findViewById(InterstitialEnvelopeIds.shadeMask);
        applyLayout(rootContainer, cardContainer, 59, 19, getRoundCorners());
        if (vertical) {
            screenWidth = screenHeight * 9 / 16;
            animOffsetDp = 18;
            cornerRadiusDp = 10;
            sideMarginDp = 0;
            bottomMarginDp = 40;
            View envelopeMask = contentView.findViewById(InterstitialEnvelopeIds.envelopeMask);
            envelopeMask.setVisibility(View.GONE);
        }
    }

    /**
     * After the base release, all four entry animators are cancelled.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        cancelAnimations();
    }

    /**
     * This does nothing until addTipsBar has created the bar. After a reset the bar gets the bare
     * action text, without the prefix used when it was built.
     */
    @Override
    protected void updateActionText() {
        if (actionBar == null) {
            return;
        }
        actionBar.reset();
        if (adInfo != null && adInfo.getAdData() != null) {
            actionBar.setActionText(adInfo.getAdData().getActionText());
        }
    }

    /**
     * The order matters: sizeLayouts sets cardWidth and cardHeight for sizeCoverViews and
     * layoutContent, and viewWidth and viewHeight must be set before showTipsView reads them.
     */
    @Override
    public void layoutViews() {
        if (!isLandscape()) {
            rootContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        sizeLayouts();
        sizeCoverViews();
        layoutContent();
        int templateType = 0;
        if (adInfo != null && adInfo.getAdData() != null) {
            templateType = adInfo.getAdData().getTemplateType();
        }
        // Type 6 gets the shake-phone icon and 14sp text in vertical mode. Every other case gets
        // 17sp text and no icon.
        addTipsBar(templateType == 6 ? SwayDrawableIds.shakePhoneIcon
                : -1, "", templateType == 6 ? (vertical
                ? 14 : 17) : 17);
        viewWidth = cardWidth;
        viewHeight = cardHeight;
        showTipsView();
        if (!vertical) {
            addSkipButton();
        }
        layoutCard();
        layoutTitle();
        // Both run later on the main loop: the top offset after 100 ms (160dp in vertical mode, −1
        // otherwise), then the entry animations after one second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startEntryAnimations();
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTopOffset(vertical
                        ? DensityUtils.dpToPx(160) : -1);
            }
        }, 100);
        // In vertical mode the close button sits in the parent's bottom-right corner, 80dp up.
        // Otherwise it sits 9dp below the top-picture container, right-aligned with it. Both cases
        // keep a 9dp right margin.
        if (hasCloseView()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (vertical) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = DensityUtils.dpToPx(80);
            } else {
                params.addRule(RelativeLayout.BELOW, InterstitialTopPicIds.container);
                params.addRule(RelativeLayout.ALIGN_RIGHT, InterstitialTopPicIds.container);
                params.topMargin = DensityUtils.dpToPx(9);
            }
            params.rightMargin = DensityUtils.dpToPx(9);
            addCloseView(contentView, params);
        }
    }

    @Override
    public void bindContent() {
        // Runs the base binding first, then adds the media into the container.
        super.bindContent();
        addMediaContent();
    }

}
