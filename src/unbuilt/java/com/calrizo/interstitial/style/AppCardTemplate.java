/*
 * Sizes and fills an app-style interstitial card. layoutViews does no sizing right away: it
 * registers a pre-draw listener on the media container, and on the first frame, when the views are
 * laid out and bottomView has a height, it sets the card width and side margins and caps the media
 * height. It then adds the close button, tips, count-down and skip controls. loadMedia binds the
 * app icon, the card title and the app name, then puts either the ad's video view or a
 * center-cropped image into that same media container.
 */
package com.calrizo.interstitial.style;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrizo.CalrizoSDK;
import com.calrizo.ad.bean.InterstitialAdInfo;
import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.biz.utils.ViewUtils;
import com.calrizo.core.ad.view.interstitial.InterstitialTemplate;
import com.calrizo.resource.InterstitialTopPicIds;

public class AppCardTemplate extends InterstitialCardView {

    public AppCardTemplate(InterstitialTemplate template, InterstitialAdInfo adInfo) {
        super(template, adInfo);
    }

    @Override
    public void layoutViews() {
        // The listener removes itself part way through its first full run. Later frames therefore
        // skip this block, and the layout changes it makes do not cause it to run again.
        mediaContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mediaContainer != null) {
                    ViewTreeObserver vto = mediaContainer.getViewTreeObserver();
                    //进入条件判断，去除异常
                    if (!vto.isAlive()) {
                        return true;
                    }

                    int topMargin = DensityUtils.dpToPx(120);
                    int bottomMargin = DensityUtils.dpToPx(120);
                    int horizontalMargin = DensityUtils.dpToPx(50);

                    //计算尺寸 start
                    contentWidth = DensityUtils.getScreenWidth() - horizontalMargin * 2;
                    int screenHeight = DensityUtils.getScreenHeight();

                    // The cast assumes cardContainer sits inside a RelativeLayout; any other
                    // parent's params would throw ClassCastException.
                    RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) cardContainer.getLayoutParams();
                    cardParams.width = contentWidth;
                    cardParams.leftMargin = horizontalMargin;
                    cardParams.rightMargin = horizontalMargin;

                    // Only second-jump ads get pinned to the top with the 120dp margin. Other
                    // cards keep the vertical placement their layout already gives them.
                    if (isSecondJumpAd()) {
                        cardParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        cardParams.topMargin = topMargin;
                    }

                    cardContainer.setLayoutParams(cardParams);
                    vto.removeOnPreDrawListener(this);

                    // The height is a 16:9 portrait height of the content width less 12dp, capped
                    // so the top and bottom 120dp margins and bottomView still fit. Example at
                    // density 3, 1080x2340: contentWidth = 1080-300 = 780, so (780-36)*16/9 =
                    // 1322. With a 300px bottomView the cap is 2340-360-360-300 = 1320, so 1320 is
                    // used.
                    int height = (contentWidth - DensityUtils.dpToPx(12)) * 16 / 9;
                    int maxHeight = screenHeight - topMargin - bottomMargin - bottomView.getHeight();
                    height = height > maxHeight ? maxHeight : height;

                    ViewGroup.LayoutParams mediaParams = mediaContainer.getLayoutParams();
                    mediaParams.height = height;
                    mediaContainer.setLayoutParams(mediaParams);

                    // The close button sits inside the bottom-right corner of the view with id
                    // InterstitialTopPicIds.container, raised 80dp from its bottom.
                    if (hasCloseView()) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, InterstitialTopPicIds.container);
                        params.addRule(RelativeLayout.ALIGN_RIGHT, InterstitialTopPicIds.container);
                        params.bottomMargin = DensityUtils.dpToPx(80);
                        params.rightMargin = DensityUtils.dpToPx(2);
                        addCloseView(contentView, params);
                    }

                    showSecondJumpTips();

                    // The white background is applied only in portrait.
                    if (rootContainer != null && !isLandscape()) {
                        rootContainer.setBackgroundColor(Color.WHITE);
                    }

                    addSkipButton();
                    // 创建倒计时
                    addCountDownView(bodyContainer, bodyContainer, 12, 12, getRoundCorners());
                    setTopOffset(-1);
                }
                return true;
            }
        });
    }

    @Override
    public void loadMedia() {
        // If the ad or its data is null, nothing is bound and the media container stays empty.
        if (adInfo != null && adInfo.getAdData() != null) {
            CalrizoSDK.getInstance().getImageLoader().loadImage(context, adInfo.getAdData().
                    getAppIconUrl(), appIconView);
            appTitleView.setText(adInfo.getAdData().getCardTitle());
            descView.setText(adInfo.getAdData().getAppName());
            if (adInfo.isVideo()) {
                // The video view is requested at MATCH_PARENT in both directions, so it fills the
                // container sized in layoutViews.
                View view = adInfo.getMediaView(mediaContainer, new ViewGroup
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), 0);
                ViewUtils.addChildView(mediaContainer, view);
            } else {
                // CENTER_CROP fills the container and crops whatever overflows, and the
                // placeholder shows until the image loads.
                ImageView adImgView = new ImageView(mediaContainer.getContext());
                adImgView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                CalrizoSDK.getInstance().getImageLoader().loadImage(context, adInfo.getAdData().getImageUrl(), adImgView, placeholder);
                mediaContainer.addView(adImgView);
            }
        }
    }
}
