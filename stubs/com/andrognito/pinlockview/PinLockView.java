// Stand-in for PinLockView's keypad, which no registry serves here. Written from the app's calls:
// layout_directory_lock.xml inflates it and DirectoryLockSetActivity attaches the dots, sets the
// listener, pinLength and textColor, and clears the entry with o().
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import pinlock.PinInputListener;

/**
 * A 3x4 number pad (1-9, then 0 and delete) that builds a PIN of pinLength digits and reports each
 * change to its listener.
 */
public class PinLockView extends LinearLayout {

    private static final String DELETE = "\u232B";

    private final List<Button> mKeys = new ArrayList<>();
    private final StringBuilder mPin = new StringBuilder();
    private PinInputListener mListener;
    private IndicatorDots mIndicatorDots;
    private int mPinLength = 4;
    private int mTextColor = Color.BLACK;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        // The layout's attributes are ignored and keys are plain Buttons in rows; the library's
        // view is a RecyclerView keypad styled from XML.
        super(context, attrs);
        setOrientation(VERTICAL);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER);
            for (String label : row) {
                Button key = new Button(context);
                key.setText(label);
                key.setTextColor(mTextColor);
                key.setBackground(null);
                key.setTextSize(24);
                if (label.isEmpty()) {
                    key.setEnabled(false);
                } else if (label.equals(DELETE)) {
                    key.setOnClickListener(v -> deleteDigit());
                } else {
                    key.setOnClickListener(v -> addDigit(label));
                }
                mKeys.add(key);
                line.addView(key);
            }
            addView(line);
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        mIndicatorDots = indicatorDots;
        mIndicatorDots.setPinLength(mPinLength);
        mIndicatorDots.updateDot(mPin.length());
    }

    public void setPinLockListener(PinInputListener listener) {
        mListener = listener;
    }

    public int getPinLength() {
        return mPinLength;
    }

    public void setPinLength(int pinLength) {
        mPinLength = pinLength;
        if (mIndicatorDots != null) {
            mIndicatorDots.setPinLength(pinLength);
        }
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        for (Button key : mKeys) {
            key.setTextColor(textColor);
        }
    }

    // Clears the entered PIN and the dots (the app calls this o()).
    public void o() {
        mPin.setLength(0);
        updateDots();
    }

    private void addDigit(String digit) {
        // A digit past a full PIN is dropped silently; the library reports onComplete again, or
        // starts a new PIN when its delete key is hidden.
        if (mPin.length() >= mPinLength) {
            return;
        }
        mPin.append(digit);
        updateDots();
        if (mListener == null) {
            return;
        }
        if (mPin.length() == mPinLength) {
            mListener.onComplete(mPin.toString());
        } else {
            mListener.onPinChange(mPin.length(), mPin.toString());
        }
    }

    private void deleteDigit() {
        // No callback on an empty PIN; the library still calls onEmpty.
        if (mPin.length() == 0) {
            return;
        }
        mPin.deleteCharAt(mPin.length() - 1);
        updateDots();
        if (mListener == null) {
            return;
        }
        if (mPin.length() == 0) {
            mListener.onEmpty();
        } else {
            mListener.onPinChange(mPin.length(), mPin.toString());
        }
    }

    private void updateDots() {
        if (mIndicatorDots != null) {
            mIndicatorDots.updateDot(mPin.length());
        }
    }
}
