/*
 * Draws a square 3x3 dot grid and turns a drag across it into an ordered list of shared Cell
 * objects. Touch events feed detectAndAddHit, which fills both pattern (the order) and drawn (a
 * per-cell flag). onDraw paints from those two and the last finger position. The listener hears
 * onPatternStart at the first cell, onPatternCellAdded for every cell, onPatternDetected on lift,
 * and onPatternCleared when a new touch or a cancel drops a pattern. clearPattern and
 * setDisplayMode let an owner reset or recolor the result.
 */
package com.callalin.lock.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvaro.terence.sneaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图案锁视图
 * A 3x3 grid of dots. Dragging over the dots connects them, and lifting the finger reports the
 * drawn cells to the OnPatternListener.
 */
public class LockPatternView extends View {

    /**
     * One dot of the grid. The nine instances are shared, so cells compare by identity.
     */
    public static class Cell extends PatternLockViewListener.Dot {
        /**
         * The static block fills this once, so the whole process has exactly nine Cell objects.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Returns the shared instance. A row or column outside 0..2 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * How the drawn pattern is shown: Correct while drawing or accepted, Wrong after a failed check.
     */
    public enum DisplayMode {
        Correct,
        Wrong
    }

    /**
     * 图案绘制回调
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        /**
         * Each call gets a fresh copy, so holding or changing the list does not affect the view.
         */
        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Holds the cells in the order they were drawn. Nine is the most it can hold, since a cell is
     * never added twice.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    /**
     * drawn[row][column] is true exactly when that cell is in pattern. addCell and resetPattern
     * always change the two together.
     */
    private final boolean[][] drawn = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int regularColor = Color.GRAY;
    /**
     * Read from the theme's primary color in the constructor, so unlike the other two colors it is
     * not a constant.
     */
    private final int successColor;
    private final int errorColor = Color.RED;

    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * True from the first hit cell until lift, reset or cancel. It decides whether onDraw extends
     * the line to the finger and whether ACTION_CANCEL drops the pattern.
     */
    private boolean patternInProgress;
    // Last finger position, for the line from the last cell to the finger
    private float touchX = -1;
    private float touchY = -1;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        successColor = ContextCompat.getColor(context, R.color.colorPrimary);
        // Round caps and joins keep the thick connecting line free of sharp corners at the dots.
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        // Only repaints. The list and the drawn flags stay as they are, and the next touch that
        // hits a cell sets Correct again.
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Removes the drawn pattern and goes back to Correct. The listener is not called.
     */
    public void clearPattern() {
        resetPattern();
    }

    /**
     * Shared by clearPattern, ACTION_DOWN and ACTION_CANCEL. Each caller decides for itself
     * whether to send onPatternCleared.
     */
    private void resetPattern() {
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                drawn[row][column] = false;
            }
        }
        patternInProgress = false;
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keep the grid square
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        // One third of the area inside the padding. For example, a view 300 px wide with 30 px
        // padding on each side gives 80 px cells.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // Padding, then whole cells, then half a cell. With 80 px cells and 30 px padding, column
        // 2 is centered at 30 + 160 + 40 = 230.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /**
     * Returns the cell whose hit circle contains the point, or null.
     */
    private Cell cellAt(float x, float y) {
        // The hit circle's radius is 35 percent of the smaller cell side, so with 80 px cells a
        // touch must land within 28 px of a center. Because 0.35 is under half a cell, the circles
        // never overlap, so at most one cell can match.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // Marks the cell as drawn before appending it, so the two structures stay in step. The
        // listener then receives a copy.
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    /**
     * Adds the cell under the point if it is not drawn yet. A straight jump over a cell (like
     * corner to corner) also adds the skipped middle cell first.
     */
    private void detectAndAddHit(float x, float y) {
        Cell cell = cellAt(x, y);
        // Nothing happens off the dots or on a cell already used. A drawn cell can be crossed
        // again without being added.
        if (cell == null || drawn[cell.getRow()][cell.getColumn()]) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.getRow() - last.getRow();
            int dColumn = cell.getColumn() - last.getColumn();
            // When both steps are even, the move spans two rows, two columns or both, so half the
            // step lands on the middle cell. From (0,0) to (2,2) adds (1,1), and from (0,0) to
            // (0,2) adds (0,1). A move such as (0,0) to (1,2) adds nothing.
            if (dRow % 2 == 0 && dColumn % 2 == 0) {
                Cell middle = Cell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
                // A middle cell that is already drawn is passed over, so the line runs straight
                // across it.
                if (!drawn[middle.getRow()][middle.getColumn()]) {
                    addCell(middle);
                }
            }
        }
        // The middle-cell case needs a non-empty list, so onPatternStart fires exactly once, just
        // before the very first cell.
        if (pattern.isEmpty()) {
            patternInProgress = true;
            displayMode = DisplayMode.Correct;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        }
        addCell(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the gesture unconsumed, so no further events of
        // that gesture arrive here.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch drops the previous pattern
                boolean hadPattern = !pattern.isEmpty();
                resetPattern();
                // onPatternCleared fires only when a pattern was actually shown, so a tap on an
                // empty grid gives no callback.
                if (hadPattern && onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                touchX = event.getX();
                touchY = event.getY();
                // A touch that goes down right on a dot starts the pattern at once, without
                // waiting for a move.
                detectAndAddHit(touchX, touchY);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Historical points catch cells crossed between two move events
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                touchX = event.getX();
                touchY = event.getY();
                detectAndAddHit(touchX, touchY);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // A lift with no cell hit reports nothing. A drawn pattern stays visible until
                // clearPattern or the next touch.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                // After the lift, patternInProgress is already false, so a cancel keeps the
                // finished pattern on screen.
                if (patternInProgress) {
                    resetPattern();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternCleared();
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller cell side scales everything: the stroke is size/10, used dots size/6 and
        // unused dots size/12. With 80 px cells that is 8, about 13.3 and about 6.7 px.
        float size = Math.min(cellWidth(), cellHeight());
        int color = displayMode == DisplayMode.Wrong ? errorColor : successColor;

        // Connecting path, plus the line to the finger while drawing
        if (!pattern.isEmpty()) {
            // rewind empties the Path but keeps its memory for reuse, since this runs on every
            // frame.
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                float x = centerX(cell.getColumn());
                float y = centerY(cell.getRow());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (patternInProgress) {
                // touchX/touchY hold the last move position. After the lift patternInProgress is
                // false, so the tail to the finger disappears.
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(color);
            // The alpha is set after the color, because setColor replaces the alpha with the
            // color's own.
            pathPaint.setAlpha(128);
            pathPaint.setStrokeWidth(size / 10f);
            canvas.drawPath(path, pathPaint);
        }

        // Dots: drawn ones are larger and colored
        dotPaint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float x = centerX(column);
                float y = centerY(row);
                if (drawn[row][column]) {
                    dotPaint.setColor(color);
                    canvas.drawCircle(x, y, size / 6f, dotPaint);
                } else {
                    dotPaint.setColor(regularColor);
                    canvas.drawCircle(x, y, size / 12f, dotPaint);
                }
            }
        }
    }
}
