/*
 * Shows a scratch card: a looping hand-hint animation over a container that receives an
 * ErasureView built from a supplied bitmap. setData stores the size, bitmap and callback and
 * starts both parts. The view's window visibility then tears the eraser down when GONE and
 * rebuilds it when shown again. The running flag stops a second eraser from being added while one
 * exists, and finished blocks any new one after a successful erase. Once enough of the card is
 * wiped, the callback fires at once and the mask and eraser are removed one second later.
 */
package com.calrizo.biz.widget.erasure;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.biz.utils.DensityUtils;
import com.calrizo.biz.utils.ResourceUtils;
import com.calrizo.biz.utils.ViewUtils;
import com.calrizo.resource.ErasureRes;
import com.calrizo.resource.StringIds;

public class ErasureAnimView extends LinearLayout {

    //容器View
    private FrameLayout container;
    private ErasureView erasureView;
    private Bitmap bitmap;
    private boolean running;
    private boolean finished;
    private AnimDismissCallback callback;

    //mask
    private RelativeLayout maskLayout;
    private ImageView animImage;
    private TextView tipText;

    private int width;
    private int height;
    private float[] animTranslationXValues = new float[0];
    private float[] animTranslationYValues = new float[0];
    private AnimatorSet animatorSet;
    private ObjectAnimator translationXAnimator;
    private ObjectAnimator translationYAnimator;
    private String adPosId;

    public ErasureAnimView(Context context, String adPosId) {
        super(context);
        this.adPosId = adPosId;
        initView();
    }

    /**
     * Clearing running lets addErasureView build a fresh eraser when the window becomes visible
     * again.
     */
    private void resetErasureView() {
        running = false;
        if (erasureView != null) {
            erasureView.release();
            erasureView = null;
        }
    }

    /**
     * maskLayout is nulled after removal, so later calls to startAnimation no longer make it
     * visible.
     */
    private void removeMaskLayer() {
        cancelAnimation();
        if (maskLayout != null) {
            maskLayout.setVisibility(View.GONE);
            ViewUtils.removeFromParent(new View[]{maskLayout});
            maskLayout = null;
        }
    }

    private String buildTipText(int textType, int stringId) {
        return ResourceUtils.getString(getContext(), textType, 0, adPosId, stringId);
    }

    /**
     * Stops the hint, frees the eraser's bitmaps, and detaches this view from its parent.
     */
    public void release() {
        cancelAnimation();
        if (erasureView != null) {
            erasureView.release();
            erasureView = null;
        }
        ViewUtils.removeFromParent(new View[]{this});
    }

    public void setData(Bitmap drawable, int width, int height, AnimDismissCallback callback) {
        // A non-positive size falls back to screen width and a 16:9 height. For example, with a
        // 1080 px screen width the height is 1080 * 9 / 16 = 607 after integer division.
        this.width = width > 0 ? width : DensityUtils.getScreenWidth();
        this.height = height > 0 ? height : DensityUtils.getScreenWidth() * 9 / 16;
        this.bitmap = drawable;
        this.callback = callback;
        // Start only happens here when the layout was inflated. Otherwise visibility changes can
        // start it later, since the size has now been set.
        if (container != null) {
            startAnimation();
            addErasureView();
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(ErasureRes.layout, this, true);
        container = inflate.findViewById(ErasureRes.container);
        maskLayout = inflate.findViewById(ErasureRes.maskLayout);
        animImage = inflate.findViewById(ErasureRes.animImage);
        tipText = inflate.findViewById(ErasureRes.tipText);
        String tipTextValue = buildTipText(4, StringIds.wipeToSeeDetails);
        tipText.setText(tipTextValue);
    }

    private void addErasureView() {
        // The guard blocks a second eraser while one is running, a new eraser after a successful
        // erase, and any eraser before setData gives a bitmap.
        if (!finished && bitmap != null && !running) {
            running = true;
            erasureView = new ErasureView(getContext());
            erasureView.setBitmap(bitmap, width, height);
            erasureView.setErasureListener(new ErasureView.ErasureListener() {
                @Override
                public void onClick() {

                }

                @Override
                public void onErased() {
                    if (callback != null) {
                        // The dismiss callback fires right away. finished is set only after the
                        // one-second delay, so the eraser stays usable in that window.
                        callback.onDismiss(ErasureAnimView.this);
                    }
                    //延迟1秒移除
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finished = true;
                            removeMaskLayer();
                            if (erasureView != null) {
                                erasureView.release();
                                erasureView = null;
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onNotErased() {

                }
            });
            container.addView(erasureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void startAnimation() {
        cancelAnimation();
        if (maskLayout != null) {
            maskLayout.setVisibility(View.VISIBLE);
        }
        // Each animator walks animImage through the six cached keyframes, and both share a 3500 ms
        // duration, so X and Y stay in step and loop forever.
        translationXAnimator = ObjectAnimator.ofFloat(animImage, "translationX", getAnimTranslationX());
        translationYAnimator = ObjectAnimator.ofFloat(animImage, "translationY", getAnimTranslationY());
        translationXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationXAnimator.setDuration(3500);
        translationYAnimator.setDuration(3500);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationXAnimator, translationYAnimator);
        animatorSet.start();
    }

    private void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Built once on first use and cached afterward. The six X stops are percentages of 150 dp. For
     * example, if 150 dp is 450 px, the first stop is 57 * 450 / 100 = 256.5 px.
     */
    public float[] getAnimTranslationX() {
        if (animTranslationXValues.length == 0) {
            float w = DensityUtils.dp2px(150);
            animTranslationXValues = new float[]{
                    57.0f * w / 100.0f,
                    12.0f * w / 100.0f,
                    61.0f * w / 100.0f,
                    10.0f * w / 100.0f,
                    66.0f * w / 100.0f,
                    28.0f * w / 100.0f
            };
        }
        return animTranslationXValues;
    }

    /**
     * Same caching as the X values, with the six stops taken as percentages of 146 dp.
     */
    public float[] getAnimTranslationY() {
        if (animTranslationYValues.length == 0) {
            float h = DensityUtils.dp2px(146);
            animTranslationYValues = new float[]{
                    1.0f * h / 100.0f,
                    14.0f * h / 100.0f,
                    10.0f * h / 100.0f,
                    29.0f * h / 100.0f,
                    17.0f * h / 100.0f,
                    35.0f * h / 100.0f
            };
        }
        return animTranslationYValues;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Going GONE stops the hint and releases the eraser's bitmaps. Any other visibility
        // restarts both, but only after setData has stored a size.
        if (visibility == GONE) {
            //不可见
            cancelAnimation();
            resetErasureView();
        } else {
            if (width > 0 || height > 0) {
                startAnimation();
                addErasureView();
            }
        }
    }

    public interface AnimDismissCallback {
        void onDismiss(ViewGroup view);
    }
}
