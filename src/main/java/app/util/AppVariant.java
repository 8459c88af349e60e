/*
 * Chooses per-build settings (share channel, item limit, download page, WeChat app id text and
 * logo drawable) from a package name. Every getter goes through isSecretGalleryPackage, which
 * matches either of the two package names; each getter returns the first value for a match and the
 * second for any other package.
 */
package app.util;

import util.AppUtils;
import android.content.Context;

import com.zenvaro.terence.sneaker.R;

import p8.ShareChannel;

public abstract class AppVariant {
    private static final String SM1_PACKAGE_NAME = "com.sneakergif.secretgallery";
    private static final String SM2_PACKAGE_NAME = "com.sneakergif.secretgallery2";

    /**
     * Compares only the first package name with the running app's package, so an app installed
     * under the second name gets false here even though isSecretGalleryPackage accepts that name.
     */
    public static boolean isSecretGalleryApp(Context context) {
        return SM1_PACKAGE_NAME.equalsIgnoreCase(context.getPackageName());
    }

    public static ShareChannel getConfig(String packageName) {
        if (isSecretGalleryPackage(packageName)) {
            return new ShareChannel.PrimaryChannel();
        }

        return new ShareChannel.SecondaryChannel();
    }

    public static int getMaxItems(String packageName) {
        if (isSecretGalleryPackage(packageName)) {
            return 8;
        }

        return 8;
    }

    /**
     * Case is ignored, so "COM.SNEAKERGIF.SECRETGALLERY" matches. A null packageName matches
     * neither name because equalsIgnoreCase returns false for null, so callers get the secondary
     * branch.
     */
    public static boolean isSecretGalleryPackage(String packageName) {
        return SM1_PACKAGE_NAME.equalsIgnoreCase(packageName) ||
                SM2_PACKAGE_NAME.equalsIgnoreCase(packageName);
    }


    public static String getDownloadUrl(String packageName) {
        if (isSecretGalleryPackage(packageName)) {
            // The locale check picks between the Chinese and English page of each pair.
            return AppUtils.isChineseLocale() ? "https://www.photovault.example/download_xcbxx.html"
                    : "https://www.photovault.example/download_xcbxx_en.html";
        }
        return AppUtils.isChineseLocale() ? "https://www.photovault.example/download_smxc.html"
                : "https://www.photovault.example/download_smxc_en.html";
    }



    public static String getWeChatAppId(String packageName) {
        if (isSecretGalleryPackage(packageName)) {
            return "WECHAT_APP_ID_PRIMARY";
        }

        return "WECHAT_APP_ID_SECONDARY";
    }

    public static int getLogoResId(String packageName){

        if (isSecretGalleryPackage(packageName)) {
            return R.drawable.ic_logo3;
        }
        return  R.drawable.ic_logo3;

    }
}
