/*
 * Holds string resource ids for the onboarding storage permission screen's title, subtitle and
 * button. The private constructor leaves INSTANCE as the only object, and each getter returns a
 * constant fixed from R.
 */
package onboarding;

import com.zenvaro.terence.sneaker.R;

public final class StoragePermissionStrings {
    public static final StoragePermissionStrings INSTANCE = new StoragePermissionStrings();
    private static final int titleRes = R.string.onboarding_storage_permission_title;
    private static final int subtitleRes = R.string.onboarding_storage_permission_subtitle;
    private static final int buttonRes = R.string.onboarding_storage_permission_button;

    private StoragePermissionStrings() {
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
