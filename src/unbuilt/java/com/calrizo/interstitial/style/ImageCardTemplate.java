/*
 * A card variant that inflates a separate image-card layout (media, title, app icon, description)
 * and places it inside the inherited media container. In horizontal mode it derives the card's
 * height share from the screen height, and its top offset centres the card vertically. Template
 * type 6 gets its own animated tip bar, and other types use the parent's.
 */
package com.calrizo.interstitial.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrizo.CalrizoSDK;
import com.calrizo.ad.bean.InterstitialAdInfo;
import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.biz.utils.ViewUtils;
import com.calrizo.biz.widget.roundimage.RoundedImageView;
import com.calrizo.core.ad.view.interstitial.InterstitialTemplate;
import com.calrizo.core.resource.ImageCardRootIds;

import java.math.BigDecimal;

public class ImageCardTemplate extends CardTemplate {

    public ImageCardTemplate(InterstitialTemplate template, InterstitialAdInfo adInfo) {
        super(template, adInfo);
    }

    private void loadAppIcon(RoundedImageView icon) {
        if (icon != null) {
            if (adInfo != null && adInfo.getAdData() != null) {
                icon.setCornerRadius(DensityUtils.dpToPx(40));
                CalrizoSDK.getInstance().getImageLoader().loadImage(icon.getContext(), adInfo.getAdData().getAppIconUrl(), icon);
            }
        }
    }

    /**
     * The image takes the content width at 16:9, for example 888 → 499px, and rounds only its top
     * two corners.
     */
    private void fitCoverImage(RoundedImageView imageView) {
        if (imageView != null) {
            FrameLayout.LayoutParams imageLp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            imageLp.width = contentWidth;
            imageLp.height = imageLp.width * 9 / 16;
            imageView.setLayoutParams(imageLp);
            imageView.setCornerRadii(DensityUtils.dpToPx(cornerRadiusDp), DensityUtils.dpToPx(cornerRadiusDp),
                    0,
                    0);
            loadImage(imageView);
        }
    }

    @Override
    protected double getContentHeightRatio() {
        // In horizontal mode the ratio is 1400/screenHeight rounded half-up to two decimals and
        // capped at 0.69. For example, 2400 gives 0.58 and 1800 gives 0.78, which is capped to
        // 0.69. A screenHeight of 0 makes BigDecimal.divide throw ArithmeticException.
        double ratio;
        if (vertical) {
            ratio = 0.8;
        } else {
            ratio = (new BigDecimal(1400)
                    .divide(new BigDecimal(screenHeight), 2, BigDecimal.ROUND_HALF_UP)).doubleValue();
            ratio = ratio > 0.69 ? 0.69 : ratio;
        }
        return ratio;
    }

    @Override
    protected double getTopOffsetRatio() {
        // (1 − ratio)/2, rounded to two decimals, leaves equal space above and below; a ratio of
        // 0.58 gives 0.21.
        return vertical ? 0.08
                : (new BigDecimal(1).subtract(new BigDecimal(getContentHeightRatio()))
                .divide(new BigDecimal(2), 2, BigDecimal.ROUND_HALF_UP)).doubleValue();
    }

    @Override
    protected void showTipsView() {
        // Matches the 16:9 image height that fitCoverImage gives the media.
        int mediaHeight = contentWidth * 9 / 16;
        int templateType = 0;
        if (adInfo != null && adInfo.getAdData() != null) {
            templateType = adInfo.getAdData().getTemplateType();
        }
        // The margin is in dp: 220 in vertical mode, otherwise the card height (viewHeight, set
        // before this call) in dp minus 217.
        int margin = vertical ? 220
                : DensityUtils.pxToDp(viewHeight) - 217;
        if (templateType == 6) {
            // Setting this makes startEntryAnimations also slide interactLayout.
            hasAnimatedView = true;
            addStyledBar(mediaHeight - DensityUtils.dpToPx(40), "#000000", null, margin, !vertical, false);
            if (tipsView != null) {
                tipsView.setVisibility(View.GONE);
            }
        } else {
            super.showTipsView();
        }
    }

    @Override
    protected void addMediaContent() {
        // The locals contentView and titleView hide the inherited fields of the same names. This
        // layout is inflated without attaching and is added to mediaContainer at the end.
        ViewGroup contentView = (ViewGroup) ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(ImageCardRootIds.imageCardLayout, parentContainer, false);
        FrameLayout containerLayout = contentView.findViewById(ImageCardRootIds.mediaContainer);
        TextView titleView = contentView.findViewById(ImageCardRootIds.titleText);
        RoundedImageView icon = contentView.findViewById(ImageCardRootIds.appIcon);
        TextView descView = contentView.findViewById(ImageCardRootIds.descText);
        if (adInfo.isVideo()) {
            ViewUtils.addChildView(containerLayout, adInfo.getMediaView(mediaContainer));
        } else {
            RoundedImageView imageView = contentView.findViewById(ImageCardRootIds.imageView);
            fitCoverImage(imageView);
        }
        // Without ad data the title is hidden, while the description keeps whatever text the
        // layout gave it.
        if (adInfo != null && adInfo.getAdData() != null) {
            titleView.setText(adInfo.getAdData().getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        loadAppIcon(icon);
        if (adInfo != null && adInfo.getAdData() != null) {
            descView.setText(adInfo.getAdData().getDesc());
        }
        mediaContainer.addView(contentView);
    }

    @Override
    public void initViews() {
        super.initViews();
    }
}
