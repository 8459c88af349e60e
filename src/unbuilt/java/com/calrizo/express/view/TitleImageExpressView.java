/*
 * Lays out a flow ad with a small picture on the left and two text views beside it, and holds the
 * sizing rules that its right-image subclass reuses. buildLayout inflates the layout, applies the
 * background and padding, sizes the image at 16:9 from calculateImageWidth, styles the texts and
 * attaches the root to this view. adjustTitleSize later refits the image and the title's text size
 * to the height actually shown. loadMedia adds nothing to the layout here.
 */
package com.calrizo.express.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrizo.ad.bean.NativeExpressAdInfo;
import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.biz.utils.TextSizeUtils;
import com.calrizo.biz.utils.ViewUtils;
import com.calrizo.core.ad.nativead.express.config.ExpressAdConfig;
import com.calrizo.resource.NativeLeftPicFlowIds;

/**
 * class desc: 底部流布局：素材小图左侧
 */

public class TitleImageExpressView extends BaseExpressView {

    public TitleImageExpressView(Context context, ExpressAdConfig config, NativeExpressAdInfo info) {
        super(context, config, info);
    }

    /**
     * Returns 378 when no width is configured. Otherwise it takes 35% of the width left after
     * removing the horizontal padding and twice the left media margin, truncated to an int.
     * Example: width 1080, padding 24/24 and left margin 12 give (1080 - 48 - 24) * 0.35 = 352.8,
     * so 352.
     */
    public int calculateImageWidth(ExpressAdConfig config) {
        if (config.getWidth() <= 0) {
            return 378;
        }
        // 取根布局的35%-左右间距-中间间距
        return (int) ((config.getWidth() - (config.getPadding().getLeft() + config.getPadding().getRight()) - (config.getMediaMargin().getLeft() + config.getMediaMargin().getLeft())) * 0.35);
    }

    @Override
    public void adjustTitleSize(int lastWidth, int lastHeight) {
        // Acts only for heights from 1px up to 90dp, and only when the title and image views
        // exist. Otherwise the sizes from buildLayout stay.
        if (lastHeight > 0 && lastHeight <= DensityUtils.dpToPx(90) && titleText != null && imageView != null) {
            // 容器高度
            int containerHeight = lastHeight - config.getPadding().getTop() - config.getPadding().getBottom();

            int imageHeight = containerHeight;
            // The image fills the padded height and takes its width at 16:9. For example, a
            // container height of 216 gives 384 by 216.
            int imageWidth = containerHeight * 16 / 9;

            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = imageHeight;
            lp.width = imageWidth;
            imageView.setLayoutParams(lp);

            // 用于计算文本大小
            int marginTopAndBottom = DensityUtils.dpToPx(16);
            int margin = DensityUtils.dpToPx(4);
            // Splits what is left after 16dp of vertical margin into two equal lines, then removes
            // 4dp from one line to get the text height that is converted to sp.
            int lineHeight = (containerHeight - marginTopAndBottom) / 2;
            int textHeight = lineHeight - margin;
            int textSize = (int) TextSizeUtils.pxToSp(context, textHeight);
            // Clamps to the 14 to 16 sp range. At 14 or below, the title is also held to one line;
            // at 16 or above, it is capped at 16. Because the value is an int, only 15 keeps its
            // own size.
            if (textSize <= 14) {
                titleText.setTextSize(14);
                titleText.setLines(1);
            } else if (textSize >= 16) {
                titleText.setTextSize(16);
            } else {
                titleText.setTextSize(textSize);
            }
        }
    }

    /**
     * Intentionally empty: this layout only sizes and styles imageView in buildLayout and attaches
     * nothing here.
     */
    @Override
    public void loadMedia() {
    }

    @Override
    public void buildLayout() {
        rootView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(NativeLeftPicFlowIds.layout, null);
        adTarget = rootView.findViewById(NativeLeftPicFlowIds.adTarget);
        adSourceText = rootView.findViewById(NativeLeftPicFlowIds.adSourceText);

        // 自身内容区域(注意填入自定义的尺寸样式)
        contentLayout = rootView.findViewById(NativeLeftPicFlowIds.adContainer);
        GradientDrawable drawable = createBackground(config.getBackgroundColor(), config.getBackgroundRadius());
        contentLayout.setBackground(drawable);

        // 根容器
        innerContainer = rootView.findViewById(NativeLeftPicFlowIds.innerAdContainer);
        innerContainer.setPadding(config.getPadding().getLeft(), config.getPadding().getTop(),
                config.getPadding().getRight(), config.getPadding().getBottom());

        int imageWidth = calculateImageWidth(config);
        int imageHeight = imageWidth * 9 / 16;

        // 主图素材
        imageView = rootView.findViewById(NativeLeftPicFlowIds.imageView);
        imageView.setBackground(new ColorDrawable(0xFF000000));
        RelativeLayout.LayoutParams adpLps = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        adpLps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(adpLps);

        // 标题
        descText = rootView.findViewById(NativeLeftPicFlowIds.titleText);
        descText.setTextSize(config.getDescStyle().getTextSize());
        descText.setTextColor(Color.parseColor(config.getDescStyle().getTextColor()));

        // 副标题
        titleText = rootView.findViewById(NativeLeftPicFlowIds.descText);
        titleText.setTextSize(config.getTitleStyle().getTextSize());
        titleText.setTextColor(Color.parseColor(config.getTitleStyle().getTextColor()));
        // Runs after buildLayout returns, so getWidth is no longer the 0 of a freshly inflated
        // view. A description wider than the view switches it to centered gravity; otherwise it
        // stays as inflated.
        titleText.post(() -> {
            if (TitleImageExpressView.this.info != null && !TextUtils.isEmpty(TitleImageExpressView.this.info.getDesc())) {
                // 副标题判断超出是否，左对齐/居中对齐
                int width = TitleImageExpressView.this.titleText.getWidth();
                TextPaint tp = TitleImageExpressView.this.titleText.getPaint();
                if (tp.measureText(TitleImageExpressView.this.info.getDesc()) > width) {
                    TitleImageExpressView.this.titleText.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        });

        // 关闭按钮
        closeIcon = rootView.findViewById(NativeLeftPicFlowIds.closeIcon);
        ViewUtils.attachViewWithParams(TitleImageExpressView.this, rootView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getNativeView() {
        // The root was attached inside this view, so this view is what callers add to their
        // screens.
        return TitleImageExpressView.this;
    }

}
