/*
 * Builds a native express ad where the media (a video view or a picture) fills a top box, and
 * small controls are pinned to that box's corners. buildLayout inflates the layout and sizes the
 * media container from the config. It places the ad target and close icon, adds an optional
 * download-info label and attaches the root to this view. loadMedia and onShown then work on the
 * mediaContainer that buildLayout assigned. When no size is configured, onMeasure and onLayout
 * resize that container to the measured width at 16:9.
 */
package com.calrizo.express.view;

import android.content.Context;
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
import com.calrizo.resource.ResIdsCommon;
import com.calrizo.resource.NativePicFlowIds;

/**
 * class desc: 底部流布局：下载布局
 */

public class BottomDownloadExpressView extends BaseExpressView {

    public BottomDownloadExpressView(Context context, ExpressAdConfig config, NativeExpressAdInfo info) {
        super(context, config, info);
    }

    /**
     * Builds a small clickable label from getDownloadInfoTextStyle and adds it to contentLayout.
     * Nothing is added when that style is null. Any exception thrown while building it is dropped,
     * so the ad still shows without the label. LinkMovementMethod lets spans in the text react to
     * taps. The label's right edge aligns with the interaction layout, pulled in by a 46dp right
     * margin.
     */
    private void addDownloadInfo() {
        try {
            SpannableStringBuilder infoStyle = getDownloadInfoTextStyle();
            if (infoStyle != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtils.dpToPx(46);
                params.addRule(RelativeLayout.ALIGN_RIGHT, NativePicFlowIds.interactionLayout);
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
            // Posted, so the call runs later on the UI thread rather than inside onShown. It
            // passes the root width and height chosen in buildLayout. When nothing was configured,
            // these are the MATCH_PARENT and WRAP_CONTENT constants, not pixels.
            mediaContainer.post(() -> adjustViewSize(width, height));
        }
    }

    @Override
    public void loadMedia() {
        // Video ads supply their own view from the ad info. Otherwise a black-backed ImageView
        // fills the container, and FIT_CENTER shows the picture whole against that black. The SDK
        // image loader fills it from the ad's image URL with the base class callback.
        if (info.isVideo()) {
            View view = info.getMediaView(mediaContainer);
            ViewUtils.attachView(mediaContainer, view);
        } else {
            mediaImage = new ImageView(mediaContainer.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaImage.setLayoutParams(params);
            mediaImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mediaImage.setBackground(new ColorDrawable(0xFF000000));
            CalrizoSDK.getInstance().getImageLoader().loadImage(context, info.getImageUrl(), mediaImage, getADImageLoaderCallback());

            ViewUtils.attachView(mediaContainer, mediaImage);
        }
    }

    @Override
    public void buildLayout() {
        // Inflated with no parent, so the root only gets its final params when it is attached at
        // the end of this method.
        rootView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(NativePicFlowIds.layout, null);
        // 自定义布局尺寸处理
        // 设置根布局的宽度、高度
        if (config.getWidth() > 0 || config.getHeight() > 0) {
            // 已设置宽高，取宽，宽高比16:9
            if (config.getWidth() > 0 && config.getHeight() <= 0) {
                width = config.getWidth();
                // Only a width is set, so the height is derived at 16:9 with integer division:
                // width 640 gives 640*9/16 = 360.
                height = width * 9 / 16;
            } else {
                // 高固定，宽定义
                width = config.getWidth();
                // Every other configured case takes both values as given, even when only the
                // height is above zero.
                height = config.getHeight();
            }
        } else {
            // 未设置宽高，表示填充父容器
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            // These are LayoutParams constants, not pixel sizes. onMeasure and onLayout later give
            // the media container real pixels for this case.
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // 自身内容区域(注意填入自定义的尺寸样式)
        contentLayout = rootView.findViewById(NativePicFlowIds.adContainer);
        contentLayout.setPadding(config.getPadding().getLeft(), config.getPadding().getTop(), config.getPadding().getRight(), config.getPadding().getBottom());
        GradientDrawable drawable = createBackground(config.getBackgroundColor(), config.getBackgroundRadius());
        contentLayout.setBackground(drawable);

        // 素材布局
        mediaContainer = rootView.findViewById(NativePicFlowIds.flContainer);
        // The media container takes the root size computed above. When unconfigured, it starts as
        // MATCH_PARENT by WRAP_CONTENT until the measure and layout callbacks resize it.
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(width, height);
        fl.setMargins(config.getMediaMargin().getLeft(), config.getMediaMargin().getTop(), config.getMediaMargin().getRight(), config.getMediaMargin().getBottom());
        mediaContainer.setLayoutParams(fl);

        // 交互区布局
        adContainer = rootView.findViewById(NativePicFlowIds.interactionLayout);

        // 点击导流位置
        adTarget = rootView.findViewById(NativePicFlowIds.adTarget);

        // 广告来源
        adSourceText = rootView.findViewById(NativePicFlowIds.adSourceText);

        // 声音开关
        videoMuteIcon = rootView.findViewById(NativePicFlowIds.videoMuteIcon);

        // The switch below anchors both edges of the target to the media container, so it sits
        // inside one corner of the media. A position outside 0 to 3 adds no rule and leaves it
        // placed by its margins alone.
        RelativeLayout.LayoutParams adTargetLp = new RelativeLayout.LayoutParams(config.getAdTargetSize().getWidth(), config.getAdTargetSize().getHeight());
        adTargetLp.setMargins(config.getAdTargetMargin().getLeft(), config.getAdTargetMargin().getTop(), config.getAdTargetMargin().getRight(), config.getAdTargetMargin().getBottom());
        // 广告导流布局位置（0 左上、1 右上、2 左下、3 右下）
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

        // 关闭按钮（0 左上、1 右上、2 左下、3 右下）
        closeIcon = rootView.findViewById(NativePicFlowIds.closeIcon);
        // Copies the inflated close icon's params so its XML size is kept. The left and top
        // margins come from the config, while right and bottom are fixed at 7dp.
        RelativeLayout.LayoutParams cLps = new RelativeLayout.LayoutParams(closeIcon.getLayoutParams());
        cLps.setMargins(config.getCloseMargin().getLeft(), config.getCloseMargin().getTop(),
                DensityUtils.dpToPx(7), DensityUtils.dpToPx(7));
        // Uses the same corner codes as the ad target, also relative to the media container. Any
        // other value adds no alignment rule.
        switch (config.getClosePosition()) {
            case 3:
                cLps.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());
                cLps.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
            case 2:
                cLps.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());
                cLps.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
            case 1:
                cLps.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                cLps.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
            case 0:
                cLps.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
                cLps.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
        }
        closeIcon.setLayoutParams(cLps);

        // 广告下载信息
        addDownloadInfo();
        // The root spans the full width of this view and wraps its height. The media container
        // inside carries the actual size.
        ViewUtils.attachViewWithParams(BottomDownloadExpressView.this, rootView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getNativeView() {
        // The root was attached inside this view, so this view is what callers place on screen.
        return BottomDownloadExpressView.this;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only when neither size is configured. A measured width of 1080 gives a media
        // container of 1080 by 607. setLayoutParams then requests another layout pass.
        if (config.getWidth() <= 0 && config.getHeight() <= 0) {
            // 未设置宽高时，按组件实际宽度以 16:9 调整素材容器
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
            lp.width = getMeasuredWidth();
            lp.height = lp.width * 9 / 16;
            mediaContainer.setLayoutParams(lp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Updates the params as soon as the measured width is known. Children were already
        // measured with the old params during super.onMeasure, so the new size takes effect on the
        // pass that setLayoutParams requests.
        if (config.getWidth() <= 0 && config.getHeight() <= 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
            lp.width = getMeasuredWidth();
            lp.height = lp.width * 9 / 16;
            mediaContainer.setLayoutParams(lp);
        }
    }
}
