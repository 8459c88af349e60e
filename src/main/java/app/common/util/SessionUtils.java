/*
 * Ties badge visibility to sign-in: the result is simply the negation of UserHelper's signed-in
 * check.
 */
package app.common.util;

import android.content.Context;

import app.util.UserHelper;

/**
 * Questions about the signed-in session.
 */
public abstract class SessionUtils {
    /** The pick and throw counts belong to a signed-in user; with no one signed in they are hidden. */
    public static boolean shouldHideBadges(Context context) {
        return !UserHelper.isLoggedIn(context);
    }
}
