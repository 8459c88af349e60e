/*
 * Holds the drawable resource id for the onboarding completed illustration, read through the
 * singleton INSTANCE.
 */
package onboarding;

import com.zenvaro.terence.sneaker.R;

public final class CompletedDrawable {
    public static final CompletedDrawable INSTANCE = new CompletedDrawable();
    private static final int completedRes = R.drawable.ic_onboarding_completed2;

    private CompletedDrawable() {
    }

    public final int getCompleted() {
        return completedRes;
    }
}
