// Stand-in for the circleprogress library's DonutProgress, which no registry serves here. Written
// from the app's calls: adapter_transfer_list.xml inflates it and TransferListAdapter sets its
// progress and visibility.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain ring: a grey track with an arc from the top, clockwise, for the progress out of 100.
 */
public class DonutProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        canvas.drawArc(mRect, -90, 360 * Math.min(mProgress, 100f) / 100f, false, mPaint);
    }
}
