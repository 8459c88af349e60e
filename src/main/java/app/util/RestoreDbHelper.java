package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens a sneaker.db that is not the vault's own (a legacy or restored copy) to read its "dir"
 * and "hidden" rows. The file is opened read-only and as it is, without a schema upgrade.
 */
public class RestoreDbHelper {
    public final SQLiteDatabase database;

    public RestoreDbHelper(Context context, String dbPath) {
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    public void close() {
        database.close();
    }
}
