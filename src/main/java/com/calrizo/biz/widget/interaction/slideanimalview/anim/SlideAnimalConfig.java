/*
 * Holds the layout numbers for a finger-slide hint animation, with the values fixed by whichever
 * constructor is used and only getters afterward. Margins and dot size are converted from dp with
 * DensityUtils, while width, height, step size and Y offset are stored as raw numbers.
 */
package com.calrizo.biz.widget.interaction.slideanimalview.anim;

import com.calrizo.biz.utils.DensityUtils;

public class SlideAnimalConfig {

    //手指滑动幅度宽度
    private int width;
    //手指滑动幅度高度
    private int height;
    //手指滑动步距
    private int stepSize;
    //手指滑动Y轴偏移量
    private int offsetY;
    //圆点参数
    private int dotSize;
    //边距
    private int leftMargin = 0;
    private int topMargin = 0;
    private int rightMargin = 0;
    private int bottomMargin = 0;
    private boolean animated;

    /**
     * Sets the animated variant. stepSize is integer-divided from height, so 70 / 3 gives 23. The
     * bottom margin is 50 dp only when adStyle is 23 and 35 dp for every other style.
     */
    public SlideAnimalConfig(int adStyle) {
        width = 80;
        height = 70;
        stepSize = height / 3;
        offsetY = -10;
        leftMargin = DensityUtils.dp2px(20);
        topMargin = DensityUtils.dp2px(25);
        rightMargin = DensityUtils.dp2px(20);
        animated = true;
        dotSize = DensityUtils.dp2px(10);

        bottomMargin = DensityUtils.dp2px(adStyle == 23 ? 50 : 35);
    }

    /**
     * This variant leaves dotSize at 0 and animated false, and it uses fixed margins with no top
     * margin.
     */
    public SlideAnimalConfig() {
        width = 69;
        height = 60;
        stepSize = 20;
        offsetY = 0;
        leftMargin = DensityUtils.dp2px(20);
        topMargin = 0;
        rightMargin = DensityUtils.dp2px(20);
        bottomMargin = DensityUtils.dp2px(50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStepSize() {
        return stepSize;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getDotSize() {
        return dotSize;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public boolean isAnimated() {
        return animated;
    }

}
