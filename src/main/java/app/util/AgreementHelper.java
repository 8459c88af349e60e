/*
 * Stores and reads the user's agreement flag in shared preferences; an absent flag reads as not
 * agreed.
 */
package app.util;

import android.content.Context;

public abstract class AgreementHelper {

    public static void setAgreed(boolean isAgree, Context context) {
        SharedPrefs.getInstance().putBoolean3("has_agree_agreement", isAgree);
    }

    public static boolean hasAgreed(Context context) {
        return SharedPrefs.getInstance().getBoolean("has_agree_agreement", false);
    }
}
