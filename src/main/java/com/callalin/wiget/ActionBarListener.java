/*
 * Implementers must supply only onBackClick; navi2 and menu2 clicks default to doing nothing, and
 * CustomActionBar calls these methods when its icons are tapped.
 */
package com.callalin.wiget;

import android.view.View;

/**
 * Clicks on the icons of {@link CustomActionBar}: navi icons on the left, menu icons on the right.
 * The first left icon is the back button, so by default it calls onBackClick.
 */
public interface ActionBarListener {
    void onBackClick(View v);

    default void onNavi1Click(View v) {
        onBackClick(v);
    }

    default void onNavi2Click(View v) {
    }

    default void onMenu2Click(View v) {
    }
}
