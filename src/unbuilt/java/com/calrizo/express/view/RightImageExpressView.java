/*
 * Lays out the small-image flow ad with the picture on the right instead of the left. It inherits
 * the image width rule, adjustTitleSize, the empty loadMedia and getNativeView from its parent.
 * Only buildLayout differs: it inflates a different layout, sizes the image at 16:9 and aligns it
 * to the parent's right edge, styles the two text views and attaches the root.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrizo.ad.bean.NativeExpressAdInfo;
import com.calrizo.biz.utils.ViewUtils;
import com.calrizo.core.ad.nativead.express.config.ExpressAdConfig;
import com.calrizo.resource.ResIdsRightLayout;

/**
 * class desc: 底部流布局：素材小图右侧
 */

public class RightImageExpressView extends TitleImageExpressView {

    public RightImageExpressView(Context context, ExpressAdConfig config, NativeExpressAdInfo info) {
        super(context, config, info);
    }

    @Override
    public void buildLayout() {
        rootView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(ResIdsRightLayout.layout, null);
        adTarget = rootView.findViewById(ResIdsRightLayout.adTarget);
        adSourceText = rootView.findViewById(ResIdsRightLayout.adSourceText);

        // 自身内容区域(注意填入自定义的尺寸样式)
        contentLayout = rootView.findViewById(ResIdsRightLayout.adContainer);
        GradientDrawable drawable = createBackground(config.getBackgroundColor(), config.getBackgroundRadius());
        contentLayout.setBackground(drawable);

        // 根容器
        innerContainer = rootView.findViewById(ResIdsRightLayout.innerAdContainer);
        innerContainer.setPadding(config.getPadding().getLeft(), config.getPadding().getTop(),
                config.getPadding().getRight(), config.getPadding().getBottom());

        // The inherited rule returns 378 when no width is configured, which gives an image height
        // of 378*9/16 = 212.
        int imageWidth = calculateImageWidth(config);
        int imageHeight = imageWidth * 9 / 16;

        // 主图素材
        imageView = rootView.findViewById(ResIdsRightLayout.imageView);
        RelativeLayout.LayoutParams adpLps = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        adpLps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(adpLps);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackground(new ColorDrawable(0xFF000000));
        // 标题
        descText = rootView.findViewById(ResIdsRightLayout.titleText);
        descText.setTextSize(config.getDescStyle().getTextSize());
        descText.setTextColor(Color.parseColor(config.getDescStyle().getTextColor()));

        // 副标题
        titleText = rootView.findViewById(ResIdsRightLayout.descText);
        titleText.setTextSize(config.getTitleStyle().getTextSize());
        titleText.setTextColor(Color.parseColor(config.getTitleStyle().getTextColor()));
        // Posted so the width is read after buildLayout, when a freshly inflated view would still
        // report 0. If the description, measured with this view's paint, is wider than the view,
        // the gravity switches to centered horizontally; otherwise it stays as inflated.
        titleText.post(() -> {
            if (RightImageExpressView.this.info != null && !TextUtils.isEmpty(RightImageExpressView.this.info.getDesc())) {
                // 副标题判断超出是否，左对齐/居中对齐
                int width = RightImageExpressView.this.titleText.getWidth();
                TextPaint tp = RightImageExpressView.this.titleText.getPaint();
                if (tp.measureText(RightImageExpressView.this.info.getDesc()) > width) {
                    RightImageExpressView.this.titleText.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        });

        // 关闭按钮
        closeIcon = rootView.findViewById(ResIdsRightLayout.closeIcon);
        ViewUtils.attachViewWithParams(RightImageExpressView.this, rootView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
