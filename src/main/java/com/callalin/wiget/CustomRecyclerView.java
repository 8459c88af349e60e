/*
 * Adds nothing to RecyclerView: all three constructors forward unchanged, so the layout manager,
 * adapter and XML attributes are set as on the base class.
 */
package com.callalin.wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The recycler view of the image and video pickers; it behaves as a plain RecyclerView.
 */
public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
