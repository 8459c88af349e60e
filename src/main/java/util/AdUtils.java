/*
 * Premium state for the older screens. savePremiumInfo stores the info as JSON in SharedPrefs,
 * then notifies every registered PremiumListener. getPremiumInfo and isPremiumExpired read that
 * JSON back, while isPremium asks DeviceState instead. handlePremiumState turns an expired
 * membership into showPremiumDialog, whose confirm button opens the purchase page through
 * DeviceState.
 */
package util;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.callalin.entity.response.PremiumUserInfo;
import com.callalin.entity.response.PremiumUserInfoResp;
import com.google.gson.Gson;
import com.zenvaro.terence.sneaker.R;

import java.util.ArrayList;
import java.util.List;

import app.util.DeviceState;
import app.util.SharedPrefs;

/**
 * Premium status for the legacy screens: the stored info (the same preference DeviceState reads),
 * listeners told when it is saved, and the way to the purchase page.
 */
public abstract class AdUtils {
    private static final String KEY_PREMIUM_USER_INFO = "premium_user_info";
    private static final String KEY_SHOULD_OPEN_PREPAGE = "should_open_prepage";
    /**
     * Holds no duplicates; listeners stay until removePremiumListener is called.
     */
    private static final List<PremiumListener> listeners = new ArrayList<>();
    private static final Gson gson = new Gson();

    public interface PremiumListener {
        void onVipInfo(PremiumUserInfoResp info);
    }

    public static void addPremiumListener(PremiumListener listener) {
        // contains compares with equals, so adding the same listener twice keeps one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removePremiumListener(PremiumListener listener) {
        listeners.remove(listener);
    }

    /** Stores the info and tells every listener. */
    public static void savePremiumInfo(Context context, PremiumUserInfoResp info) {
        // A null info stores null under the key, and listeners are still called with null.
        SharedPrefs.getInstance().putString4(KEY_PREMIUM_USER_INFO, info == null ? null : gson.toJson(info));
        // Loops over a copy, so a listener may remove itself during the call without a
        // ConcurrentModificationException.
        for (PremiumListener listener : new ArrayList<>(listeners)) {
            listener.onVipInfo(info);
        }
    }

    /** The server's answer (premium/info/query.do gives PremiumUserInfo), stored as above. */
    public static void savePremiumInfo(Context context, PremiumUserInfo info) {
        // A JSON round trip converts the type: Gson fills the fields whose names match and ignores
        // the rest.
        savePremiumInfo(context, info == null ? null : gson.fromJson(gson.toJson(info), PremiumUserInfoResp.class));
    }

    public static PremiumUserInfoResp getPremiumInfo(Context context) {
        String json = SharedPrefs.getInstance().getString(KEY_PREMIUM_USER_INFO);
        // A missing or empty value means no info.
        if (json == null || json.isEmpty()) return null;
        return gson.fromJson(json, PremiumUserInfoResp.class);
    }

    /** A valid membership or a running trial. */
    public static boolean isPremium(Context context) {
        // Answered by DeviceState, not by the stored info read in this class.
        return DeviceState.INSTANCE.isPro(context);
    }

    /** Whether the stored membership or trial has run out. */
    public static boolean isPremiumExpired(Context context) {
        PremiumUserInfoResp info = getPremiumInfo(context);
        // No stored info counts as not expired.
        return info != null && info.isExpired();
    }

    public static void openPremiumPage(Activity activity) {
        if (activity == null) return;
        DeviceState.INSTANCE.openSetupPage(activity);
    }

    /** Explains that the feature needs premium; confirming opens the purchase page. */
    public static void showPremiumDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.hint)
                .setMessage(R.string.premium_only_hint)
                .setPositiveButton(R.string.view_now, (dialog, which) -> openPremiumPage(activity))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Run by the home screen after the premium info was refreshed: an expired membership is pointed out. */
    public static void handlePremiumState(Activity activity) {
        PremiumUserInfoResp info = getPremiumInfo(activity);
        // Needs stored info that has expired and an activity that AppUtils.isActivityAlive
        // accepts.
        if (info != null && info.isExpired() && AppUtils.isActivityAlive(activity)) {
            showPremiumDialog(activity);
        }
    }

    /** Whether the album list should open the purchase page once; off until set. */
    public static boolean shouldOpenPrepage(Context context) {
        return SharedPrefs.getInstance().getBoolean(KEY_SHOULD_OPEN_PREPAGE, false);
    }

    public static void setShouldOpenPrepage(Context context, boolean open) {
        SharedPrefs.getInstance().putBoolean3(KEY_SHOULD_OPEN_PREPAGE, open);
    }
}
