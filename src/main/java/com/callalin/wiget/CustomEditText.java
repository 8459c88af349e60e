/*
 * Adds nothing to AppCompatEditText: each constructor passes its arguments straight on, so
 * inflating it from a layout with attributes or a default style works as it does for the base
 * class.
 */
package com.callalin.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The edit text the app's screens use; it behaves as a plain EditText.
 */
public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
