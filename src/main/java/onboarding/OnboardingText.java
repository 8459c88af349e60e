/*
 * Gathers the string resource ids for a three-slide onboarding carousel: a title and subtitle for
 * each slide, plus continue and start button labels. Callers reach them through the singleton
 * INSTANCE, and because the ids are constants from R, the getters hold no state and only return
 * fixed values.
 */
package onboarding;

import com.zenvaro.terence.sneaker.R;

public final class OnboardingText {
    public static final OnboardingText INSTANCE = new OnboardingText();
    private static final int slide1TitleRes = R.string.onboarding_carousel_slide1_title;
    private static final int slide1SubtitleRes = R.string.onboarding_carousel_slide1_subtitle;
    private static final int slide2TitleRes = R.string.onboarding_carousel_slide2_title;
    private static final int slide2SubtitleRes = R.string.onboarding_carousel_slide2_subtitle;
    private static final int slide3TitleRes = R.string.onboarding_carousel_slide3_title;
    private static final int slide3SubtitleRes = R.string.onboarding_carousel_slide3_subtitle;
    /**
     * Unlike the other keys here, this one has no onboarding prefix.
     */
    private static final int continueButtonRes = R.string.continue_button;
    private static final int startButtonRes = R.string.onboarding_carousel_start_button;

    private OnboardingText() {
    }

    public final int getSlide1Title() {
        return slide1TitleRes;
    }

    public final int getSlide1Subtitle() {
        return slide1SubtitleRes;
    }

    public final int getSlide2Title() {
        return slide2TitleRes;
    }

    public final int getSlide2Subtitle() {
        return slide2SubtitleRes;
    }

    public final int getSlide3Title() {
        return slide3TitleRes;
    }

    public final int getSlide3Subtitle() {
        return slide3SubtitleRes;
    }

    public final int getContinueButton() {
        return continueButtonRes;
    }

    public final int getStartButton() {
        return startButtonRes;
    }
}
