/*
 * Gathers the helpers of the sign-in and code screens: fragment navigation in one container, input
 * checks for phone, account and code, and thin pass-throughs to AppUtils for toasts, the keyboard,
 * web pages and request fields. showFragment and handleBack work as a pair. The first fragment
 * never goes on the back stack, so pressing back from it closes the activity.
 */
package app.core.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvaro.terence.sneaker.R;
import com.callalin.entity.request.ApiRequest;

import app.util.UserHelper;
import util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the sign-in and code screens; where AppUtils already does the same thing they hand
 * on to it. Fragments are shown in the host's R.id.fragment_container.
 */
public abstract class CommonUtils {

    public static void log(String tag, String message) {
        AppUtils.log(tag, message);
    }

    /** The first fragment is added; each later one replaces it and goes on the back stack. */
    public static void showFragment(FragmentActivity activity, Fragment fragment, String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // An empty container means this is the screen's first fragment. commit is asynchronous, so
        // the new fragment appears only after the transaction runs.
        if (manager.findFragmentById(R.id.fragment_container) == null) {
            manager.beginTransaction().add(R.id.fragment_container, fragment, tag).commit();
        } else {
            manager.beginTransaction().replace(R.id.fragment_container, fragment, tag)
                    .addToBackStack(tag).commit();
        }
    }

    /** Back returns to the previous fragment, or closes the screen from the first one. */
    public static void handleBack(FragmentActivity activity) {
        // A null activity is ignored, so callers need not check for it.
        if (activity == null) {
            return;
        }
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }

    public static void goBack(FragmentActivity activity) {
        handleBack(activity);
    }

    /** Sign-in by phone number takes Chinese mobile numbers, so it is offered in Chinese only. */
    public static boolean isMobileLoginSupported() {
        return AppUtils.isChineseLocale();
    }

    public static void openWebPage(Activity activity, String url) {
        AppUtils.openWebView(activity, url);
    }

    public static void hideKeyboard(Activity activity, View view) {
        AppUtils.hideSoftKeyboard(activity, view);
    }

    public static void hideSoftInput(Activity activity, View view) {
        // Does exactly what hideKeyboard does.
        AppUtils.hideSoftKeyboard(activity, view);
    }

    public static boolean isValidPhone(String phone) {
        // The empty check runs first, so AppUtils.isPhoneNumber never sees a null or empty string.
        return !TextUtils.isEmpty(phone) && AppUtils.isPhoneNumber(phone);
    }

    public static boolean isEmptyText(String text) {
        // Whitespace counts as empty: two spaces give true, and a letter between spaces gives
        // false.
        return TextUtils.isEmpty(text) || text.trim().isEmpty();
    }

    /** An email address, or a user name of 4 to 20 letters, digits or underscores. */
    public static boolean isValidAccount(String account) {
        // Email is tried first; otherwise the whole string must match the pattern. So user_01
        // passes, while abc (three characters) or a name with a hyphen fails.
        return AppUtils.isValidEmail(account) || account.matches("^[A-Za-z0-9_]{4,20}$");
    }

    /** The server's codes are 6 digits. */
    public static boolean isValidCheckCode(String code) {
        // Null gives false, 123456 passes, and 12345 or 1234567 fail; Java's \d matches only ASCII
        // digits here.
        return code != null && code.matches("^\\d{6}$");
    }

    public static void fillCommonParams(Context context, ApiRequest request) {
        AppUtils.fillRequestFields(context, request);
    }

    public static boolean isActivityAlive(Activity activity) {
        return AppUtils.isActivityAlive(activity);
    }

    public static void showToast(Context context, String message) {
        AppUtils.showToastMessage(context, message);
    }

    public static void showMessage(Activity activity, String message) {
        // Shows the same toast as showToast, using the activity as its context.
        AppUtils.showToastMessage(activity, message);
    }

    /** The account stored at the last sign-in, offered as a suggestion. */
    public static List<String> getSavedAccounts() {
        List<String> accounts = new ArrayList<>();
        // The list has at most one entry; an empty or missing stored account gives an empty list.
        String account = UserHelper.getStoredAccount(null);
        if (!TextUtils.isEmpty(account)) {
            accounts.add(account);
        }
        return accounts;
    }

    public static void showConfirmDialog(Activity activity, int title, int confirmText, int icon,
                                         MaterialDialog.SingleButtonCallback callback) {
        AppUtils.showSimpleMessageDialog(activity, title, confirmText, icon, callback);
    }
}
