/*
 * Builds the bar from its own layout, then fills title, colours, icons, right text and divider
 * from the layout attributes once in the constructor; after that only the title and the listener
 * can change through this class. Icon clicks are forwarded to whichever listener is set at the
 * moment of the click.
 */
package com.callalin.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaro.terence.sneaker.R;

/**
 * Title bar with two icons on the left (navi1, navi2), a title, and two icons and a text on the
 * right. Icons without a drawable stay hidden. Clicks go to the {@link ActionBarListener}.
 */
public class CustomActionBar extends FrameLayout {
    private ImageView ivNavi1;
    private ImageView ivNavi2;
    private ImageView ivMenu1;
    private ImageView ivMenu2;
    private TextView tvTitle;
    private TextView tvRightText;
    private View divider;

    /**
     * Null, the initial value, makes every icon click do nothing.
     */
    private ActionBarListener mListener;

    public CustomActionBar(Context context) {
        this(context, null);
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this frame, so the lookups below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_action_bar, this, true);
        ivNavi1 = findViewById(R.id.ab_navi1);
        ivNavi2 = findViewById(R.id.ab_navi2);
        ivMenu1 = findViewById(R.id.ab_menu1);
        ivMenu2 = findViewById(R.id.ab_menu2);
        tvTitle = findViewById(R.id.ab_title);
        tvRightText = findViewById(R.id.ab_right_text);
        divider = findViewById(R.id.ab_divider);

        // defStyleAttr is not passed here, so a default style given to the constructor has no
        // effect on these attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomActionBar);
        Drawable background = a.getDrawable(R.styleable.CustomActionBar_custom_background);
        if (background != null) {
            setBackground(background);
        }
        // A missing title gives null, which leaves the title empty.
        tvTitle.setText(a.getString(R.styleable.CustomActionBar_custom_title));
        // Checked with hasValue so that an unset colour keeps the layout's own text colour instead
        // of 0.
        if (a.hasValue(R.styleable.CustomActionBar_title_color)) {
            tvTitle.setTextColor(a.getColor(R.styleable.CustomActionBar_title_color, 0));
        }
        // Left icons have no visibility flag: they show whenever a drawable is given.
        setIcon(ivNavi1, a.getDrawable(R.styleable.CustomActionBar_leftmenu1_drawable), true);
        setIcon(ivNavi2, a.getDrawable(R.styleable.CustomActionBar_leftmenu2_drawable), true);
        // Right icons need both a drawable and their flag, which defaults to true.
        setIcon(ivMenu1, a.getDrawable(R.styleable.CustomActionBar_rightmenu1_drawable),
                a.getBoolean(R.styleable.CustomActionBar_rightmenu1_visible, true));
        setIcon(ivMenu2, a.getDrawable(R.styleable.CustomActionBar_rightmenu2_drawable),
                a.getBoolean(R.styleable.CustomActionBar_rightmenu2_visible, true));
        String rightText = a.getString(R.styleable.CustomActionBar_right_text);
        tvRightText.setText(rightText);
        // The right text is hidden only when the attribute is absent; an empty string still shows.
        tvRightText.setVisibility(rightText == null ? GONE : VISIBLE);
        if (a.hasValue(R.styleable.CustomActionBar_right_text_color)) {
            tvRightText.setTextColor(a.getColor(R.styleable.CustomActionBar_right_text_color, 0));
        }
        // The divider stays hidden unless view_divider is set to true.
        divider.setVisibility(a.getBoolean(R.styleable.CustomActionBar_view_divider, false) ? VISIBLE : GONE);
        a.recycle();

        // The listener is read at click time, so it can be set or cleared at any point.
        ivNavi1.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onNavi1Click(v);
            }
        });
        ivNavi2.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onNavi2Click(v);
            }
        });
        ivMenu2.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onMenu2Click(v);
            }
        });
    }

    private static void setIcon(ImageView view, Drawable drawable, boolean visible) {
        view.setImageDrawable(drawable);
        // Both conditions are needed: a drawable with visible false, or visible true with no
        // drawable, gives GONE.
        view.setVisibility(drawable != null && visible ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        // Replaces the title read from the layout.
        tvTitle.setText(title);
    }

    /** Null clears the listener, so the bar no longer holds the activity. */
    public void setActionBarListener(ActionBarListener listener) {
        mListener = listener;
    }
}
