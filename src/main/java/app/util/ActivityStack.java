/*
 * Keeps a static list of open activities in the order they were added, which gives the app one
 * place to find the newest activity or close them all. Activities register and unregister
 * themselves, so the list is only as accurate as those calls.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, so that restarting the app can close them all. Activities add
 * themselves when created and remove themselves when destroyed.
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The activity opened last, or null. */
    public static Activity top() {
        // The newest activity is last in the list. With [A, B] this returns B.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open activity but the one given. */
    public static void finishOthers(Activity keep) {
        // A copy is walked here for the same reason as in finishAll. The kept activity stays open
        // and stays in the list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAll() {
        // finish() may call back into remove, so a copy is walked
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared at once rather than waiting for each activity's remove call, which
        // then finds nothing to remove.
        activities.clear();
    }
}
