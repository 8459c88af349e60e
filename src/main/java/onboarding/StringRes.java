/*
 * Holds the string resource ids for the payment-success title and subtitle, exposed through the
 * singleton INSTANCE.
 */
package onboarding;

import com.zenvaro.terence.sneaker.R;

public final class StringRes {
    public static final StringRes INSTANCE = new StringRes();
    private static final int titleRes = R.string.payment_success_title;
    private static final int subtitleRes = R.string.payment_success_subtitle;

    private StringRes() {
    }

    public final int getTitle() {
        return titleRes;
    }

    public final int getSubtitle() {
        return subtitleRes;
    }
}
