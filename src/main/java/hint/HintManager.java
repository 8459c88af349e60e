/*
 * A single shared instance holds the album list's listeners. On refresh it picks at most one card
 * from the stored decline flag, the lock state and the login state. The check runs on a background
 * thread and the result is posted on the main thread to every listener registered at that moment.
 * Declining the lock card triggers a new refresh.
 */
package hint;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.callalin.activities.lock.LockSettingActivity;
import com.callalin.lock.app.AppLockManager;
import com.zenvaro.terence.sneaker.R;

import java.util.ArrayList;
import java.util.List;

import app.util.SharedPrefs;
import app.util.UserHelper;

/**
 * Works out the hint card of the album list: first "set a lock" while no lock is set and the user
 * has not declined it, then "log in" while nobody is logged in.
 */
public class HintManager {
    /**
     * This is the preference key for declining the lock card; this class only ever sets it to
     * true.
     */
    private static final String SET_LOCK_NEVER_SHOW = "set_lock_never_show";
    private static final HintManager instance = new HintManager();

    private final List<HintConfigListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HintManager() {
    }

    public static HintManager getInstance() {
        return instance;
    }

    /**
     * Adding the same listener twice keeps one entry, so it is not notified twice.
     */
    public void addListener(HintConfigListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HintConfigListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the lock and login state off the main thread, then gives every listener the card on
     * the main thread; null tells them no hint applies.
     */
    public void refresh(Activity activity) {
        // AsyncTask.execute runs the build on AsyncTask's shared serial executor, so refreshes are
        // checked one after another.
        AsyncTask.execute(() -> {
            HintConfig config = buildHint(activity);
            handler.post(() -> {
                // Iterates a copy, so a listener may remove itself or others inside onHintConfig
                // without breaking the loop.
                for (HintConfigListener listener : new ArrayList<>(listeners)) {
                    listener.onHintConfig(config);
                }
            });
        });
    }

    private HintConfig buildHint(Activity activity) {
        // A missing key reads as false, so a fresh install can show the lock card.
        boolean neverShowSetLock = SharedPrefs.getInstance().getBoolean(SET_LOCK_NEVER_SHOW, false);
        // The lock card is checked first; the login card can appear only once a lock is set or the
        // lock card has been declined.
        if (!AppLockManager.INSTANCE.hasAnyLock() && !neverShowSetLock) {
            return new HintConfig()
                    .setTitle(activity.getString(R.string.set_lock_title))
                    .setContent(activity.getString(R.string.set_lock_lurk))
                    .setCancelText(activity.getString(R.string.i_will_not))
                    .setConfirmText(activity.getString(R.string.set_lock_confirm))
                    .setClickListener(new HintConfig.ClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            activity.startActivity(new Intent(activity, LockSettingActivity.class));
                        }

                        @Override
                        public void onCancel(View view) {
                            // Declining hides this card for good; the next check may show the
                            // login card instead.
                            SharedPrefs.getInstance().putBoolean3(SET_LOCK_NEVER_SHOW, true);
                            // Refreshing again replaces the declined card with the next one, which
                            // is the login card or null.
                            refresh(activity);
                        }
                    });
        }
        if (!UserHelper.isLoggedIn(activity)) {
            // No cancel text: the login card stays until the user logs in.
            return new HintConfig()
                    .setTitle(activity.getString(R.string.your_picture_valuable))
                    .setContent(activity.getString(R.string.login_hint))
                    .setCancelText("")
                    .setConfirmText(activity.getString(R.string.login_confirm))
                    .setClickListener(new HintConfig.ClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            UserHelper.startLogin(activity);
                        }

                        @Override
                        public void onCancel(View view) {
                        }
                    });
        }
        // When the lock is handled and the user is logged in, null tells listeners to hide the
        // card.
        return null;
    }
}
