/*
 * Gathers the legacy screens' login queries in one place, and every read goes straight to
 * UserHelper, so the answers always match the app's current user store. Saving a user writes it
 * through UserHelper first and only then tells each registered UserInfoListener, so a listener
 * that reads the user back gets the new value. Both listener lists are static, so a screen that
 * registers stays referenced until it unregisters.
 */
package util;

import android.content.Context;

import com.callalin.entity.response.UserInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.UserHelper;

/**
 * Login state for the legacy screens (delegates to UserHelper) and listeners for user changes.
 */
public abstract class FileUploadManager {
    /**
     * Duplicates are kept here, unlike in userInfoListeners.
     */
    private static final List<Listener> listeners = new ArrayList<>();
    private static final List<UserInfoListener> userInfoListeners = new ArrayList<>();

    public interface Listener {
        void onChanged(int status);
    }

    /** The user who logged in, or null after a logout. */
    public interface UserInfoListener {
        void onUserInfoChanged(UserInfo info);
    }

    /** Account features (premium query, auto-hide) only run for a logged-in user. */
    public static boolean isEnabled(Context context) {
        return isLogin(context);
    }

    public static boolean isLogin(Context context) {
        return UserHelper.isLoggedIn(context);
    }

    public static UserInfo getUserInfo(Context context) {
        return UserHelper.getCurrentUser(context);
    }

    /** Stores the changed user, as getUserInfo returns it from then on. */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        UserHelper.saveUserInfo(context, userInfo);
        // Iterates over a copy, so a listener may add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (UserInfoListener listener : new ArrayList<>(userInfoListeners)) {
            listener.onUserInfoChanged(userInfo);
        }
    }

    public static String getUserId(Context context) {
        return UserHelper.getUserId(context);
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static void addUserInfoListener(UserInfoListener listener) {
        // Registering the same listener twice keeps one entry, so it is called once per save.
        if (!userInfoListeners.contains(listener)) {
            userInfoListeners.add(listener);
        }
    }

    public static void removeUserInfoListener(UserInfoListener listener) {
        userInfoListeners.remove(listener);
    }
}
