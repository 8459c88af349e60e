/*
 * Stores the app's night-mode choice under one preference key and applies it through
 * AppCompatDelegate, using -1, 1 and 2, which match its follow-system, no-night and night modes.
 * Reads go through getThemeMode, which also rewrites legacy or unknown stored values, and
 * isDarkMode combines that choice with the system configuration to pick an activity theme.
 */
package app.util;

import util.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.zenvaro.terence.sneaker.R;
import com.callalin.application.SneakerApplication;

public abstract class ThemeHelper {

    /**
     * 异步应用保存的主题设置
     * 在后台线程中执行
     */
    public static void applyThemeAsync() {
        // The preference read, and any migration write, run off the caller's thread; the night
        // mode itself is applied later on the main thread.
        new Thread(ThemeHelper::applySavedTheme).start();
    }

    /**
     * 获取当前保存的主题模式
     * 自动处理旧版本迁移和异常值处理
     *
     * @return 当前主题模式常量值
     *         -1 (FOLLOW_SYSTEM) - 跟随系统
     *         1  (LIGHT_MODE)    - 浅色模式
     *         2  (DARK_MODE)     - 深色模式
     */
    public static int getThemeMode() {
        // A missing key reads as -1, which is a valid value, so a first launch causes no write.
        int currentTheme = SharedPrefs.getInstance().getInt("current_theme", -1);
        int newThemeMode;
        boolean needMigration = false;

        // For example, a stored 4 returns 2 and saves 2, and a stored 7 returns -1 and saves -1,
        // so each rewrite happens only once.
        switch (currentTheme) {
            case 0:  // 旧版本取值
                newThemeMode = -1;
                needMigration = true;
                break;
            case 4:  // 旧版本取值
                newThemeMode = 2;
                needMigration = true;
                break;
            case -1: // 跟随系统
            case 1:  // 浅色模式
            case 2:  // 深色模式
                newThemeMode = currentTheme;
                break;
            default: // 未知值
                newThemeMode = -1;
                needMigration = true;
                break;
        }

        // 保存迁移后的主题设置
        if (needMigration) {
            SharedPrefs.getInstance().putInt2("current_theme", newThemeMode);
            AppUtils.log("ThemeHelper", "Migrated theme value from " + currentTheme + " to " + newThemeMode);
        }

        return newThemeMode;
    }

    /**
     * 判断当前是否应该使用深色模式
     *
     * @return true-深色模式，false-其他模式
     */
    public static boolean isDarkMode() {
        int currentTheme = getThemeMode();
        Context context = SneakerApplication.getInstance();

        // 根据主题设置判断
        if (currentTheme == 2) { // 深色模式
            return true;
        } else if (currentTheme == -1) { // 跟随系统
            return isSystemDarkMode(context);
        }

        // Light mode (1) ends up here.
        return false;
    }

    /**
     * 判断系统是否处于深色模式
     *
     * @param context 上下文
     * @return true-系统深色模式，false-系统浅色模式或获取失败
     */
    public static boolean isSystemDarkMode(Context context) {
        if (context == null) {
            return false;
        }

        Configuration configuration = context.getResources().getConfiguration();
        int uiMode = configuration.uiMode;
        // 明确检查 UI_MODE_NIGHT_YES 标志
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 应用保存的主题设置
     */
    private static void applySavedTheme() {
        try {
            // 获取当前主题模式
            final int themeMode = getThemeMode();

            // 在主线程中应用主题设置
            new Handler(Looper.getMainLooper()).post(() -> applyNightMode(themeMode));
        } catch (Exception e) {
            AppUtils.log("ThemeHelper", "Theme setting error: " + e.getMessage());
        }
    }

    private static void applyNightMode(int themeMode) {
        AppCompatDelegate.setDefaultNightMode(themeMode);
    }

    /**
     * 设置应用主题
     * @param themeMode 主题模式 (-1 跟随系统, 1 浅色模式, 2 深色模式)
     * @return 始终返回 true
     */
    public static boolean setThemeMode(int themeMode) {
        // 保存主题设置
        SharedPrefs.getInstance().putInt2("current_theme", themeMode);

        // 立即应用主题
        AppCompatDelegate.setDefaultNightMode(themeMode);

        return true;
    }

    /**
     * 根据当前主题设置应用对应的Activity主题
     *
     * @param activity 需要应用主题的Activity
     */
    public static void applyActivityTheme(Activity activity) {
        // setTheme affects only views inflated after the call, so this must run before the
        // activity sets its content view.
        if (isDarkMode()) {
            activity.setTheme(R.style.Theme_App_MinimalSplash_Dark);
        } else {
            activity.setTheme(R.style.Theme_App_MinimalSplash_Light);
        }
    }

}
