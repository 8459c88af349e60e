/*
 * Has only the attribute-set constructor, so it is created by layout inflation; new
 * TypeButton(context) on its own does not compile.
 */
package com.callalin.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The return and OK buttons of the camera screen's preview; it behaves as a plain Button.
 */
public class TypeButton extends AppCompatButton {
    public TypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
