/*
 * Holds the drawable resource id for the onboarding lock image via singleton INSTANCE.
 */
package onboarding;

import com.zenvaro.terence.sneaker.R;

public final class LockDrawable {
    public static final LockDrawable INSTANCE = new LockDrawable();
    private static final int lockRes = R.drawable.ic_onboarding_lock;

    private LockDrawable() {
    }

    public final int getLock() {
        return lockRes;
    }
}
