/*
 * A single eagerly created instance. refresh passes the activity to AdUtils.handlePremiumState and
 * keeps no state of its own.
 */
package premium;

import android.app.Activity;

import util.AdUtils;

/**
 * Re-applies the stored premium status after it changed: the home's premium state is handled
 * again.
 */
public class PremiumRefreshManager {
    private static final PremiumRefreshManager instance = new PremiumRefreshManager();

    public static PremiumRefreshManager getInstance() {
        return instance;
    }

    public void refresh(Activity activity) {
        AdUtils.handlePremiumState(activity);
    }
}
