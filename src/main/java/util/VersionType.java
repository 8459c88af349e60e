/*
 * Stores the theme number in SharedPrefs under one key and reads it back on every call, so
 * getCurrentTheme, getType and getTheme always agree. getThemeRes turns the number into a style
 * and applyTheme writes a new number. showThemeDialog lets the user pick a theme but leaves
 * applying it to the caller's listener.
 */
package util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenvaro.terence.sneaker.R;

import app.util.SharedPrefs;

/**
 * The legacy colour themes: 1 green (default), 2 pink, 3 blue. The screens pick their icon sets
 * by this number.
 */
public abstract class VersionType {
    private static final String KEY_THEME = "theme_type";
    public static final int THEME_GREEN = 1;
    public static final int THEME_PINK = 2;
    public static final int THEME_BLUE = 3;

    public static int getCurrentTheme() {
        return SharedPrefs.getInstance().getInt(KEY_THEME, THEME_GREEN);
    }

    public static int getType() {
        return getCurrentTheme();
    }

    public static int getTheme() {
        return getCurrentTheme();
    }

    public static int getThemeRes() {
        // Any number other than 2 or 3 maps to the green style, for example 7 gives
        // AppTheme_Green.
        switch (getCurrentTheme()) {
            case THEME_PINK:
                return R.style.AppTheme_Pink;
            case THEME_BLUE:
                return R.style.AppTheme_Blue;
            default:
                return R.style.AppTheme_Green;
        }
    }

    /** Only the default theme is free. */
    public static boolean isPremiumTheme(int themeId) {
        // Any id other than 1 counts as premium, including ids outside the range such as 0 or 4.
        return themeId != THEME_GREEN;
    }

    /** Saves the theme; false when it is already the current one. */
    public static boolean applyTheme(int themeId) {
        // The id is not range-checked, so applyTheme(9) stores 9, and getThemeRes then gives the
        // green style.
        if (themeId == getCurrentTheme()) return false;
        SharedPrefs.getInstance().putInt2(KEY_THEME, themeId);
        return true;
    }

    /** One row per theme; each row carries its theme id as an Int tag under R.string.theme. */
    public static void showThemeDialog(Activity activity, View.OnClickListener listener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.theme)
                .setView(layout)
                .create();
        int[] ids = {THEME_GREEN, THEME_PINK, THEME_BLUE};
        int[] names = {R.string.theme_green, R.string.theme_pink, R.string.theme_blue};
        // Converts 16 density-independent pixels to pixels; at a density of 2.0 the padding is 32
        // px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < ids.length; i++) {
            TextView row = new TextView(activity);
            row.setText(names[i]);
            row.setPadding(pad, pad, pad, pad);
            row.setTag(R.string.theme, ids[i]);
            row.setOnClickListener(v -> {
                // The dialog is closed before the listener runs, so it is gone even when the
                // listener goes on to recreate the activity.
                dialog.dismiss();
                listener.onClick(v);
            });
            layout.addView(row);
        }
        dialog.show();
    }
}
