/*
 * Holds the drawable resource id for the permission illustration, exposed through the singleton
 * INSTANCE with a private constructor.
 */
package onboarding;

import com.zenvaro.terence.sneaker.R;

public final class PermissionDrawables {
    public static final PermissionDrawables INSTANCE = new PermissionDrawables();
    private static final int permissionIllustrationRes = R.drawable.ic_permission_illustration;

    private PermissionDrawables() {
    }

    public final int getPermissionIllustration() {
        return permissionIllustrationRes;
    }
}
