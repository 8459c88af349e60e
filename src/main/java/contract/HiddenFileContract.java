/*
 * Holds one constant Uri for resolver calls on the hidden table, and the class cannot be
 * instantiated.
 */
package contract;

import android.net.Uri;

/**
 * Uri of the "hidden" table in DataProvider. Its columns are created by DbUtil.createTable.
 */
public final class HiddenFileContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.example.sneaker.contentprovider/hidden");

    private HiddenFileContract() {
    }
}
