/*
 * Holds the drawable resource id for the onboarding payment-success illustration, read through the
 * singleton INSTANCE.
 */
package onboarding;

import com.zenvaro.terence.sneaker.R;

public final class DrawableRes {
    public static final DrawableRes INSTANCE = new DrawableRes();
    private static final int paymentSuccessRes = R.drawable.ic_onboarding_payment_success;

    private DrawableRes() {
    }

    public final int getPaymentSuccess() {
        return paymentSuccessRes;
    }
}
