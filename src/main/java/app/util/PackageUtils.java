/*
 * Works out where the older storage layout keeps its hidden folder for one package name.
 * forPackage binds the name once, and getAppRootDirectory picks the folder name by whether that
 * name is one of the two listed packages.
 */
package app.util;

import android.os.Environment;

import java.io.File;

/**
 * Per-package values of the legacy storage layout on shared storage.
 */
public class PackageUtils {
    private static final String SM1_PACKAGE_NAME = "com.sneakergif.secretgallery";
    private static final String SM2_PACKAGE_NAME = "com.sneakergif.secretgallery2";

    private final String packageName;

    private PackageUtils(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Each instance is fixed to the one package name given here, and any name is accepted, null
     * included.
     */
    public static PackageUtils forPackage(String packageName) {
        return new PackageUtils(packageName);
    }

    /**
     * Both names match case-insensitively; a null name matches neither.
     */
    public static boolean isSecretGalleryPackage(String packageName) {
        return SM1_PACKAGE_NAME.equalsIgnoreCase(packageName) ||
                SM2_PACKAGE_NAME.equalsIgnoreCase(packageName);
    }

    /**
     * The hidden app folder at the top of shared storage: ".jmxc" for the secret gallery packages,
     * ".smxc" for the others. The restore temp folder beside it adds "temp" to the same name.
     */
    public String getAppRootDirectory() {
        String name = isSecretGalleryPackage(packageName) ? "jmxc" : "smxc";
        // With shared storage rooted at R, the result is R/.jmxc or R/.smxc, without a trailing
        // separator; a null package name gives R/.smxc.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "." + name;
    }
}
