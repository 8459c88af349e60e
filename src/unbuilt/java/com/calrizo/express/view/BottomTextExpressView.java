/*
 * Builds a native express ad with a title above a media frame and a description with an ad label
 * below it. buildLayout chooses a root size and a smaller media frame size (the root width minus
 * horizontal padding, at 16:9). It styles every text view from the config and positions the ad
 * target and close icon. loadMedia and onShown use the mediaContainer and frame size that
 * buildLayout set. When no size is configured, onLayout sizes the frame from the measured width.
 */
package com.calrizo.express.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.CalrizoSDK;
import com.calrizo.ad.bean.NativeExpressAdInfo;
import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.biz.utils.ViewUtils;
import com.calrizo.core.ad.nativead.express.config.ExpressAdConfig;
import com.calrizo.resource.ResIdsBottomLayout;
import com.calrizo.resource.ResIdsCommon;

/**
 * class desc:下文案
 */

public class BottomTextExpressView extends BaseExpressView {

    /**
     * Size of the media frame, kept apart from the root width because the content padding is
     * subtracted from it. Both hold the MATCH_PARENT and WRAP_CONTENT constants when no size is
     * configured.
     */
    private int frameWidth;
    private int frameHeight;

    public BottomTextExpressView(Context context, ExpressAdConfig config, NativeExpressAdInfo info) {
        super(context, config, info);
    }

    /**
     * The label is aligned to the parent's left and to the media container's top, so it overlays
     * the top-left of the media. It is skipped when the style is null, and any exception thrown
     * while building it is dropped.
     */
    private void addDownloadInfo() {
        try {
            SpannableStringBuilder infoStyle = getDownloadInfoTextStyle();
            if (infoStyle != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                TextView textView = new TextView(getContext());
                textView.setTextSize(8);
                textView.setTextColor(0xccffffff);
                textView.setPadding(DensityUtils.dpToPx(3), DensityUtils.dpToPx(1), DensityUtils.dpToPx(23), DensityUtils.dpToPx(5));
                textView.setLayoutParams(params);
                textView.setBackgroundResource(ResIdsCommon.downloadInfoBackground);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(infoStyle);
                contentLayout.addView(textView);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        if (mediaContainer != null) {
            // Passes the media frame size rather than the root size. When unconfigured, these are
            // layout constants, not pixels.
            mediaContainer.post(() -> adjustViewSize(frameWidth, frameHeight));
        }
    }

    @Override
    public void loadMedia() {
        // Video ads supply their own view. Pictures go into a black-backed, FIT_CENTER ImageView
        // that the SDK image loader fills from the ad's image URL.
        if (info.isVideo()) {
            View view = info.getMediaView(mediaContainer);
            ViewUtils.attachView(mediaContainer, view);
        } else {
            mediaImage = new ImageView(mediaContainer.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaImage.setLayoutParams(params);
            mediaImage.setBackground(new ColorDrawable(0xFF000000));
            mediaImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            CalrizoSDK.getInstance().getImageLoader().loadImage(context, info.getImageUrl(), mediaImage, getADImageLoaderCallback());

            ViewUtils.attachView(mediaContainer, mediaImage);
        }
    }

    @Override
    public void buildLayout() {
        // Inflated with no parent; the root gets its params when it is attached at the end of this
        // method.
        rootView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(ResIdsBottomLayout.layout, null);
        // 设置根布局的宽度、高度
        if (config.getWidth() <= 0 && config.getHeight() <= 0) {
            // Neither size is set, so the root fills its parent's width and wraps its height.
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Height follows width at 16:9 with integer division and ignores the configured
            // height: width 1080 gives 1080*9/16 = 607. If only the height is set, the width is
            // derived from that height at 16:9.
            width = config.getWidth() > 0 ? config.getWidth() : config.getHeight() * 16 / 9;
            height = width * 9 / 16;
        }

        if (config.getWidth() <= 0 && config.getHeight() <= 0) {
            frameWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            frameHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Example: a width of 720 with padding 16/16 gives a frame 688 wide and 688*9/16 = 387
            // tall.
            frameWidth = width - config.getPadding().getLeft() - config.getPadding().getRight();
            frameHeight = frameWidth * 9 / 16;
        }

        // 1、内容容器
        contentLayout = rootView.findViewById(ResIdsBottomLayout.adContainer);
        contentLayout.setPadding(config.getPadding().getLeft(), config.getPadding().getTop(),
                config.getPadding().getRight(), config.getPadding().getBottom());
        GradientDrawable drawable = createBackground(config.getBackgroundColor(), config.getBackgroundRadius());
        contentLayout.setBackground(drawable);

        // 2、标题
        titleText = rootView.findViewById(ResIdsBottomLayout.titleText);
        // Copies the XML params to keep size and rules, then overrides the margins.
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse, and
        // nothing here catches it.
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(titleText.getLayoutParams());
        titleLayoutParams.setMargins(config.getTitleMargin().getLeft(), config.getTitleMargin().getTop(),
                config.getTitleMargin().getRight(), config.getTitleMargin().getBottom());
        titleText.setLayoutParams(titleLayoutParams);
        titleText.setTextSize(config.getTitleStyle().getTextSize());
        titleText.setTextColor(Color.parseColor(config.getTitleStyle().getTextColor()));
        titleText.setBackground(createBackground(config.getTitleStyle().getBackgroundColor(), config.getTitleStyle().getBackgroundRadius()));
        titleText.setMaxLines(config.getTitleStyle().getMaxLines());
        titleText.setPadding(config.getTitlePadding().getLeft(), config.getTitlePadding().getTop(), config.getTitlePadding().getRight(), config.getTitlePadding().getBottom());
        // 3、素材容器
        mediaContainer = rootView.findViewById(ResIdsBottomLayout.flContainer);
        // The frame sits below the title, so the title text and margins push the media down.
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        fl.setMargins(config.getMediaMargin().getLeft(), config.getMediaMargin().getTop(), config.getMediaMargin().getRight(), config.getMediaMargin().getBottom());
        fl.addRule(RelativeLayout.BELOW, titleText.getId());
        mediaContainer.setLayoutParams(fl);

        // 4、交互层
        adContainer = rootView.findViewById(ResIdsBottomLayout.interactionLayout);

        // 5、目标布局
        adTarget = rootView.findViewById(ResIdsBottomLayout.adTarget);

        // 6、广告来源
        adSourceText = rootView.findViewById(ResIdsBottomLayout.adSourceText);

        // 7、声音开关
        videoMuteIcon = rootView.findViewById(ResIdsBottomLayout.videoMuteIcon);

        // 8、导流按钮位置调整（0 左上、1 右上、2 左下、3 右下）
        RelativeLayout.LayoutParams adTargetLp = new RelativeLayout.LayoutParams(config.getAdTargetSize().getWidth(), config.getAdTargetSize().getHeight());
        adTargetLp.setMargins(config.getAdTargetMargin().getLeft(), config.getAdTargetMargin().getTop(), config.getAdTargetMargin().getRight(), config.getAdTargetMargin().getBottom());
        // Corner codes anchor both edges of the target to the media container. Any value outside 0
        // to 3 adds no rule.
        switch (config.getAdTargetPosition()) {
            case 1:
                adTargetLp.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                adTargetLp.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
            case 2:
                adTargetLp.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());
                adTargetLp.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
            case 3:
                adTargetLp.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());
                adTargetLp.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
            case 0:
                adTargetLp.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                adTargetLp.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
        }
        adTarget.setLayoutParams(adTargetLp);

        // 9、广告标签
        adLabelText = rootView.findViewById(ResIdsBottomLayout.adLabelText);
        // Only the label's size and color come from the config; its position stays as inflated,
        // and the description is placed relative to it.
        adLabelText.setTextSize(config.getAdLabelStyle().getTextSize());
        adLabelText.setTextColor(Color.parseColor(config.getAdLabelStyle().getTextColor()));

        // 10、副标题
        descText = rootView.findViewById(ResIdsBottomLayout.descText);
        // The description sits below the media and to the left of the ad label. Both rules refer
        // to siblings by id, so those views must share this RelativeLayout.
        RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(descText.getLayoutParams());
        descLayoutParams.setMargins(config.getDescMargin().getLeft(), config.getDescMargin().getTop(),
                config.getDescMargin().getRight(), config.getDescMargin().getBottom());
        descLayoutParams.addRule(RelativeLayout.BELOW, mediaContainer.getId());
        descLayoutParams.addRule(RelativeLayout.LEFT_OF, adLabelText.getId());
        descText.setLayoutParams(descLayoutParams);
        descText.setTextSize(config.getDescStyle().getTextSize());
        descText.setTextColor(Color.parseColor(config.getDescStyle().getTextColor()));
        descText.setBackground(createBackground(config.getDescStyle().getBackgroundColor(), config.getDescStyle().getBackgroundRadius()));
        descText.setMaxLines(config.getDescStyle().getMaxLines());
        descText.setPadding(config.getDescPadding().getLeft(), config.getDescPadding().getTop(), config.getDescPadding().getRight(), config.getDescPadding().getBottom());

        // 11、关闭按钮（0 左上、1 右上、2 左下、3 右下）
        closeIcon = rootView.findViewById(ResIdsBottomLayout.closeIcon);
        RelativeLayout.LayoutParams cRLps = new RelativeLayout.LayoutParams(closeIcon.getLayoutParams());
        cRLps.setMargins(config.getCloseMargin().getLeft(), config.getCloseMargin().getTop(), config.getCloseMargin().getRight(), config.getCloseMargin().getBottom());
        // Unlike the ad target, the close icon takes its vertical place from the text views and
        // its horizontal place from the parent edges. Codes 0 and 1 align to the title's top, and
        // codes 2 and 3 to the description's bottom. Any other value adds no rule.
        switch (config.getClosePosition()) {
            case 2:
                cRLps.addRule(RelativeLayout.ALIGN_BOTTOM, descText.getId());
                cRLps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 3:
                cRLps.addRule(RelativeLayout.ALIGN_BOTTOM, descText.getId());
                cRLps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 1:
                cRLps.addRule(RelativeLayout.ALIGN_TOP, titleText.getId());
                cRLps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 0:
                cRLps.addRule(RelativeLayout.ALIGN_TOP, titleText.getId());
                cRLps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
        }
        closeIcon.setLayoutParams(cRLps);

        // 12、广告下载信息
        addDownloadInfo();
        // The root width follows the computed width (pixels, or MATCH_PARENT when unconfigured),
        // while the height wraps the content.
        ViewUtils.attachViewWithParams(BottomTextExpressView.this, rootView,
                new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getNativeView() {
        return BottomTextExpressView.this;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // In the configured case, the frame keeps the fixed size from buildLayout, and this method
        // leaves it alone.
        if (config.getWidth() <= 0 && config.getHeight() <= 0) {
            // 未设置宽高时，按组件实际宽度以 16:9 调整素材容器
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
            lp.width = getMeasuredWidth() - config.getPadding().getLeft() - config.getPadding().getRight();
            // Width is the measured width minus padding, and height follows it at 16:9.
            // Measured 1080 with padding 24/24 gives 1032 by 580. setLayoutParams requests another
            // layout pass.
            lp.height = lp.width * 9 / 16;
            mediaContainer.setLayoutParams(lp);
        }
    }

}
