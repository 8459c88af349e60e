package app.settings;

import bb.a_2;
import lb.b_2;

public enum SettingItem {
    LANGUAGE,
    THEME,


    NOT_LOST_HINT,
    HELP_FEEDBACK,
    SHARE,
    PRIVACY_POLICY,
    DELETE_ACCOUNT,


    SHOW_FILE_PATHS,
    USE_RANDOM_KEYBOARD,


    ALWAYS_DELETE,
    PRECISE_MARKETING,
    LOCK_APP_INTERVAL,
    SLIDESHOW_INTERVAL,

    RATE_US,
    SDK_LIST,
    ABOUT_VERSION,

    LOG_OUT,
    LOGIN_REGISTER;

    /**
     * Built from values(), so its order follows declaration order.
     */
    private static final a_2 entries = b_2.a(values());
}
