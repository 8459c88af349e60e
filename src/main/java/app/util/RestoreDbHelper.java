/*
 * Each query opens a cursor on the given file, maps its first row through the vault's own mappers
 * (DirectoryRepository2 and HiddenFileDao), and closes the cursor by try-with-resources. The
 * database stays open across queries until close is called, so a caller runs its queries and then
 * closes the helper once.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.callalin.provider.domain.DirectoryInfo;
import com.callalin.provider.domain.HiddenFileInfo;

import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;

/**
 * Opens a sneaker.db that is not the vault's own (a legacy or restored copy) to read its "dir"
 * and "hidden" rows. The file is opened read-only and as it is, without a schema upgrade.
 */
public class RestoreDbHelper {
    public final SQLiteDatabase database;

    public RestoreDbHelper(Context context, String dbPath) {
        // The context is not used. openDatabase throws when the file cannot be opened, so a failed
        // constructor leaves nothing to close.
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    /** The "dir" row of the album dirId, or null when there is none. */
    public DirectoryInfo queryDirectoryInfo(String dirId) {
        try (Cursor cursor = database.query("dir", null, "dir_id = ?", new String[]{dirId}, null, null, null)) {
            // Only the first matching row is read.
            return cursor.moveToFirst() ? DirectoryRepository2.getInstance().cursorToDirectoryInfo(cursor) : null;
        }
    }

    /** The "hidden" row whose file (_data) has the name fileName, or null when there is none. */
    public HiddenFileInfo queryHiddenFileInfo(String fileName) {
        // The pattern anchors the name after a slash. For example, "a.jpg" matches
        // ".../album/a.jpg" but not ".../album/xa.jpg"; only the first match is returned.
        try (Cursor cursor = database.query("hidden", null, "_data LIKE ?", new String[]{"%/" + fileName}, null, null, null)) {
            return cursor.moveToFirst() ? HiddenFileDao.getInstance().fromCursor(cursor) : null;
        }
    }

    public void close() {
        database.close();
    }
}
