/*
 * Holds string resource ids for the onboarding completed screen's title, subtitle and button. The
 * private constructor leaves INSTANCE as the only object, and each getter returns a constant fixed
 * from R.
 */
package onboarding;

import com.zenvaro.terence.sneaker.R;

public final class OnboardingCompleteStrings {
    public static final OnboardingCompleteStrings INSTANCE = new OnboardingCompleteStrings();
    private static final int titleRes = R.string.onboarding_completed_title;
    private static final int subtitleRes = R.string.onboarding_completed_subtitle;
    private static final int buttonRes = R.string.onboarding_completed_button;

    private OnboardingCompleteStrings() {
    }

    public final int getTitle() {
        return titleRes;
    }

    public final int getSubtitle() {
        return subtitleRes;
    }

    public final int getButton() {
        return buttonRes;
    }
}
