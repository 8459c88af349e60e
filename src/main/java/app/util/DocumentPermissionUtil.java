/*
 * Decides whether writing to removable storage is covered by a folder grant from the system
 * picker. isPersistedPermissionGranted checks a cached list of persisted grants with
 * isPermissionAllowed, and the list is loaded on first use and refreshed only on request.
 * isPathAllowed tells from a file path alone whether it lies on such a volume. isAllowedDocument
 * instead reads the grants fresh and matches a single uri.
 */
package app.util;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import com.callalin.application.SneakerApplication;

import java.util.List;

/**
 * The tree grants the user gave in the system folder picker (see
 * RequestSdCardWritePermissionActivity). A grant counts when it can write and its tree is the
 * root of a removable volume, such as an SD card.
 */
public class DocumentPermissionUtil {
    /**
     * The list is null until first used. After that it stays as read until
     * refreshPersistedPermissions is called again.
     */
    private static List<UriPermission> permissions;

    /**
     * Reads the persisted grants again; call after one was taken or released.
     */
    public static void refreshPersistedPermissions() {
        permissions = SneakerApplication.getInstance().getContentResolver().getPersistedUriPermissions();
    }

    public static boolean isPersistedPermissionGranted() {
        if (permissions == null) {
            refreshPersistedPermissions();
        }
        // A single qualifying grant is enough. An empty list gives false.
        for (UriPermission permission : permissions) {
            if (isPermissionAllowed(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a writable tree whose document id is a volume root other than the primary one,
     * for example "1234-5678:".
     */
    public static boolean isPermissionAllowed(UriPermission permission) {
        Uri uri = permission.getUri();
        // Read-only grants and grants for single documents rather than trees are rejected first.
        if (!permission.isWritePermission() || !DocumentsContract.isTreeUri(uri)) {
            return false;
        }
        String docId = DocumentsContract.getTreeDocumentId(uri);
        // "1234-5678:" passes, while "primary:" fails. "1234-5678:DCIM" also fails because it is a
        // subfolder, not a volume root.
        return docId.endsWith(":") && !docId.startsWith("primary");
    }

    /**
     * True for a path on a removable volume, outside the primary external storage; writing there
     * goes through a tree grant.
     */
    public static boolean isPathAllowed(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // For example, /storage/1234-5678/DCIM passes. /storage/emulated/0/DCIM fails on both the
        // primary prefix and the emulated prefix.
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.startsWith("/storage/") && !path.startsWith(primary)
                && !path.startsWith("/storage/emulated/") && !path.startsWith("/storage/self/");
    }

    /**
     * True when a persisted write grant covers the uri: the grant itself or a tree it lies in.
     */
    public static boolean isAllowedDocument(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        String target = uri.toString();
        // This reads the grants fresh rather than the cached list, so it sees grants taken since
        // the last refresh.
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            // This is a plain text-prefix test: a write grant covers every uri whose string begins
            // with the grant's uri string.
            if (permission.isWritePermission() && target.startsWith(permission.getUri().toString())) {
                return true;
            }
        }
        return false;
    }
}
