/*
 * Every read goes through getCurrentUser, which parses the stored JSON again on each call, so
 * isLoggedIn, getUserId and getStoredAccount reflect the last saveUserInfo. startLogin opens the
 * login screen by class name and waits for its result.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.callalin.entity.response.UserInfo;
import com.google.gson.Gson;

/**
 * The signed-in user. The login screens save the server's UserInfo as JSON under
 * KEY_USER_INFO in the default preferences; a stored user means logged in.
 */
public class UserHelper {
    private static final String KEY_USER_INFO = "user_info";

    /**
     * Named by string, so this helper does not depend on the login screen. The extra and the
     * request code are the ones LoginLauncher uses.
     */
    private static final String LOGIN_ACTIVITY = "com.callalin.activities.login.LoginActivity";

    /**
     * Null when no user is stored. The context is not needed: SharedPrefs holds the application's.
     */
    public static UserInfo getCurrentUser(Context context) {
        String json = SharedPrefs.getInstance().getString(KEY_USER_INFO);
        // Both a missing value and "" mean that no user is stored.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Gson throws on malformed JSON instead of returning null.
        return new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * Stores the user the server returned at login; from then on the app counts as logged in.
     */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        // The context is unused. Saving null stores the JSON "null", which parses back to null, so
        // the app then counts as logged out.
        SharedPrefs.getInstance().putString4(KEY_USER_INFO, new Gson().toJson(userInfo));
    }

    public static boolean isLoggedIn(Context context) {
        return getCurrentUser(context) != null;
    }

    public static boolean isLoggedIn() {
        // The null context is harmless, because getCurrentUser does not use it.
        return isLoggedIn(null);
    }

    /**
     * The numeric uid as text, or "" when no user is stored.
     */
    public static String getUserId(Context context) {
        UserInfo user = getCurrentUser(context);
        // String.valueOf turns the uid into text, so a uid of 42 gives "42".
        return user == null ? "" : String.valueOf(user.getUid());
    }

    /**
     * The account the user signed in with, or null when no user is stored.
     */
    public static String getStoredAccount(Context context) {
        UserInfo user = getCurrentUser(context);
        return user == null ? null : user.getAccount();
    }

    public static void startLogin(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, LOGIN_ACTIVITY);
        intent.putExtra("return_to_parent", true);
        // The caller's onActivityResult sees request code 1001.
        activity.startActivityForResult(intent, 1001);
    }
}
