// Stand-in for PinLockView's IndicatorDots, which no registry serves here. Written from the app's
// calls: layout_directory_lock.xml inflates it, PinLockView.attachIndicatorDots takes it and
// DirectoryLockSetActivity sets indicatorType.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots for the entered PIN length. Type 0 shows one dot per PIN digit and fills the
 * entered ones; any other type shows only the entered dots.
 */
public class IndicatorDots extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotSize;
    private final float mSpacing;
    private int mIndicatorType;
    private int mPinLength = 4;
    private int mFilled;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout attributes are ignored: dot size, spacing and grey colour are fixed, where the
        // library reads diameter, spacing and empty and filled drawables from XML.
        float density = getResources().getDisplayMetrics().density;
        mDotSize = 14 * density;
        mSpacing = 16 * density;
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(density * 1.5f);
    }

    public int getIndicatorType() {
        return mIndicatorType;
    }

    public void setIndicatorType(int type) {
        mIndicatorType = type;
        invalidate();
    }

    // Set by PinLockView when attached or when its PIN length changes.
    void setPinLength(int pinLength) {
        mPinLength = pinLength;
        requestLayout();
        invalidate();
    }

    // Set by PinLockView after each key.
    void updateDot(int length) {
        mFilled = length;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mPinLength * mDotSize + (mPinLength - 1) * mSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) mDotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Types 1 and 2 draw alike; the library animates each new dot for type 2.
        int count = mIndicatorType == 0 ? mPinLength : mFilled;
        float radius = mDotSize / 2;
        float rowWidth = count * mDotSize + Math.max(0, count - 1) * mSpacing;
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(i < mFilled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, y, radius - mPaint.getStrokeWidth(), mPaint);
            x += mDotSize + mSpacing;
        }
    }
}
