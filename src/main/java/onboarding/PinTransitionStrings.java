/*
 * Holds string resource ids for the onboarding PIN transition screen's title, subtitle and button.
 * The private constructor leaves INSTANCE as the only object, and each getter returns a constant
 * fixed from R.
 */
package onboarding;

import com.zenvaro.terence.sneaker.R;

public final class PinTransitionStrings {
    public static final PinTransitionStrings INSTANCE = new PinTransitionStrings();
    private static final int titleRes = R.string.onboarding_pin_transition_title;
    private static final int subtitleRes = R.string.onboarding_pin_transition_subtitle;
    private static final int buttonRes = R.string.onboarding_pin_transition_button;

    private PinTransitionStrings() {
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
