/*
 * A frame that inflates a fixed layout into itself and exposes its image and text children. The
 * image starts visible and the text hidden, and the setters only change the text view's content,
 * colour and background.
 */
package com.calrizo.biz.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrizo.resource.AdTargetWidgetIds;

public class AdTargetView extends FrameLayout {

    private ImageView imageView;
    private TextView textView;
    private View contentView;

    public AdTargetView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AdTargetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdTargetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true adds the inflated layout as this frame's child, so
        // the returned view is the frame itself and the lookups search its subtree.
        contentView = inflater.inflate(AdTargetWidgetIds.layout, this, true);
        imageView = contentView.findViewById(AdTargetWidgetIds.imageTarget);
        textView = contentView.findViewById(AdTargetWidgetIds.textTarget);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    public void clearBackground() {
        try {
            if (textView != null) {
                // Sets the text view's background to a fully transparent colour.
                textView.setBackgroundColor(Color.parseColor("#00000000"));//透明色
            }
        } catch (Exception e) {
        }
    }

    public void setText(int stringResId) {
        if (textView != null) {
            textView.setText(stringResId);
        }
    }

    public void setText(String s) {
        if (textView != null) {
            textView.setText(s);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string. That is swallowed
     * here, so a bad colour leaves the current text colour unchanged.
     */
    public void setTextColor(String color) {
        try {
            if (textView != null) {
                textView.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {
        }
    }
}
