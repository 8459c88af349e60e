/*
 * Holds one constant Uri for resolver calls on the dir table, and the class cannot be
 * instantiated.
 */
package contract;

import android.net.Uri;

/**
 * Uri of the "dir" table in DataProvider. Its columns are created by DbUtil.createTable.
 */
public final class DirUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.example.sneaker.contentprovider/dir");

    private DirUri() {
    }
}
