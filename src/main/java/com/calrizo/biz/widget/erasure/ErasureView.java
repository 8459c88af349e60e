/*
 * Shows a scratch-off layer over a bitmap, scaled to the view's size, that the user wipes away
 * with their fingers. setBitmap builds the paint and an offscreen mask, which is the source image
 * under a dark tint. Touch moves draw erasing lines into that mask through its own Canvas, and
 * onDraw paints the mask. When a finger lifts, getArea counts the fully transparent pixels and
 * reports erased or not erased to the ErasureListener, plus a click when the finger barely moved.
 * release frees the bitmaps, and later touches then do nothing because the canvas is null.
 */
package com.calrizo.biz.widget.erasure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.calrizo.biz.utils.ViewUtils;

import java.util.HashMap;

public class ErasureView extends View {

    private Bitmap sourceBitmap;
    private Paint paint;
    private Canvas canvas;
    private Bitmap maskBitmap;
    /**
     * Holds the last position and time of each pointer id from the previous ACTION_MOVE. It is
     * replaced as a whole on every move, so ids that are no longer down drop out.
     */
    private HashMap<Integer, TouchPoint> touchPoints = new HashMap<>();
    private int viewWidth;
    private int viewHeight;
    /**
     * Gates both drawing and touch handling; initMask sets it back to true.
     */
    private Boolean enabled = true;
    private ErasureListener listener;
    private int downX;//ACTION_DOWN时的x位置
    private int downY;//ACTION_DOWN时的y位置

    public ErasureView(Context context) {
        super(context);
    }

    /**
     * Must be called before any touch has an effect, because onTouchEvent does nothing until
     * canvas exists. The width and height are stored first because initMask sizes the mask from
     * them.
     */
    public void setBitmap(Bitmap bitmap, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;

        // Scaling to exactly width x height keeps mask pixels one-to-one with view coordinates, so
        // touch x/y can be drawn into the mask directly.
        sourceBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        initPaint();
        initMask();
    }

    void initMask() {
        maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);// 创建一个和View大小相同的Bitmap

        canvas = new Canvas(maskBitmap);// 初始化画布绘制的图像到maskBitmap上

        canvas.drawColor(Color.TRANSPARENT);// 填充整个Bitmap的颜色
        canvas.drawBitmap(sourceBitmap, 0, 0, null);// 设置要擦除的源－拖动模版

        // 上面这个是上一层板，可以设置灰色或者其他颜色，用于渐变出现效果
        Paint solidPaint = new Paint();
        solidPaint.setColor(Color.parseColor("#33000000"));// 颜色:半透明黑
        // The tint covers the whole mask on top of the image. Erasing takes away both layers, so
        // wiped areas end up fully transparent.
        canvas.drawRect(0, 0, viewWidth, viewHeight, solidPaint);

        canvas.save();
        enabled = true;
    }

    /**
     * 描述：是否拦截touch事件
     */
    private boolean shouldInterceptTouch() {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask is null until setBitmap runs, and again after release.
        if (enabled && maskBitmap != null) {// 画板
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            int pointerCount = event.getPointerCount();
            HashMap<Integer, TouchPoint> newTouchPoints = new HashMap<>();
            long now = System.currentTimeMillis();
            if (canvas != null) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // shouldInterceptTouch always returns true, so the parent is told not to
                        // steal the gesture from the first down event on.
                        if (shouldInterceptTouch())
                            getParent().requestDisallowInterceptTouchEvent(true);
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:// 不断获取移动时的X和Y坐标值，连线擦除
                        for (int i = 0; i < pointerCount; i++) {
                            int pointerId = event.getPointerId(i);
                            int x = (int) event.getX(i);
                            int y = (int) event.getY(i);

                            // Each pointer's current point is recorded whether or not a line is
                            // drawn, so the next move can connect from it.
                            newTouchPoints.put(pointerId, new TouchPoint(x, y, now));
                            if (touchPoints.containsKey(pointerId)) {
                                TouchPoint tp = touchPoints.get(pointerId);
                                // A segment is drawn only if the previous point of the same
                                // pointer is under 150 ms old. For example, points 40 ms apart are
                                // joined, while a 200 ms gap just restarts the stroke at the new
                                // point.
                                if (now - tp.timeMillis < 150) {
                                    canvas.drawLine(tp.x, tp.y, x, y, paint);
                                }
                            }
                        }
                        touchPoints = newTouchPoints;
                        break;
                    case MotionEvent.ACTION_UP:// 计算擦除区
                        // Hands interception back to the parent once the gesture ends, before the
                        // erased area is measured.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        getArea();
                        // A tap counts as a click only if the finger lifted within 10 px of the
                        // down point on both axes. For example, down at (100,100) and up at
                        // (105,92) gives onClick, but up at (100,115) does not.
                        if (listener != null && Math.abs(downX - event.getX()) < 10 && Math.abs(downY - event.getY()) < 10) {
                            listener.onClick();
                        }
                        break;
                    default:
                        break;
                }
            }
            // Requests a redraw so onDraw shows the newly erased mask.
            postInvalidate();
        }
        // Returning true even when disabled keeps this view as the receiver of the rest of the
        // gesture.
        return true;
    }

    void initPaint() {// 创建了画笔、各个参数和填充位图
        paint = new Paint();
        paint.setColor(Color.RED);// 颜色:red
        // The stroke is 100 px wide, so each erased line is a 100 px band with round ends and
        // joins.
        paint.setStrokeWidth(100);// 宽度
        BlurMaskFilter mBlur = new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL);//模糊
        paint.setMaskFilter(mBlur);//模糊处理
        paint.setStyle(Paint.Style.FILL);// 设置笔刷风格：填充型
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Together with the DST_OUT transfer mode set next, drawing with this paint clears mask
        // pixels instead of adding red.
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 设置混合模式：关键所在,上下层都显示。下层居上显示
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * 释放资源
     */
    public void release() {
        // Detaches the view first, then recycles both bitmaps. After this, onDraw and onTouchEvent
        // skip their work because maskBitmap and canvas are null.
        ViewUtils.removeFromParent(this);
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (touchPoints != null) {
            touchPoints.clear();
            touchPoints = null;
        }
        paint = null;
        canvas = null;
    }

    /**
     * 计算擦除后画布的透明区占比
     */
    private void getArea() {
        // Reads every mask pixel and counts those exactly equal to Color.TRANSPARENT, meaning
        // fully cleared ones. Partly blurred edge pixels are not counted.
        int size = maskBitmap.getWidth() * maskBitmap.getHeight();
        int[] pixels = new int[size];
        maskBitmap.getPixels(pixels, 0, maskBitmap.getWidth(), 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        int transPixels = 0;//透明像素
        for (int i = 0; i < size; i++) {
            if (pixels[i] == Color.TRANSPARENT) {//透明像素点个数
                transPixels++;
            }
        }
        double percentage = 1d * transPixels / size;
        // The threshold is 8 %. For example, on a 1000x500 mask, 40000 transparent pixels out of
        // 500000 is exactly 8 % and fires onErased, while 39999 fires onNotErased. The check runs
        // on every finger lift, so onErased can fire more than once.
        if (percentage * 100 >= 8) {//可以根据设置百分比 来确定 是否刮卡成功
            if (listener != null) {
                listener.onErased();
            }
        } else {
            if (listener != null) {
                listener.onNotErased();
            }
        }
    }

    public void setErasureListener(ErasureListener listener) {
        this.listener = listener;
    }

    /**
     * 描述：擦除后触动回调接口
     */
    public interface ErasureListener {

        void onClick();

        void onErased();

        void onNotErased();
    }

    /**
     * Holds one pointer's position in view pixels and the wall-clock time it was seen, used to
     * decide whether to join it to the next point.
     */
    public class TouchPoint {//触碰点对象

        public int x;
        public int y;
        public long timeMillis;

        public TouchPoint(int x, int y, long timeMillis) {
            this.x = x;
            this.y = y;
            this.timeMillis = timeMillis;
        }
    }
}
