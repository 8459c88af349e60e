/*
 * Opens and upgrades a SQLite database kept in StorageManager's database folder rather than in the
 * app's default database directory. The constructor gives SQLiteOpenHelper an absolute path from
 * databaseFile(), which first makes sure the folder exists. onCreate then builds the tables
 * through DbUtil, and onUpgrade adds the columns that later versions need.
 */
package app.directory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import app.storage.StorageManager;
import app.util.DbUtil;

/**
 * Opens sneaker.db, which holds the "hidden" and "dir" tables behind DataProvider. The file lives
 * in StorageManager's DataBase folder, the same place a backup stores as DataBase/sneaker.db.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "sneaker.db";
    // 2 added hidden.mode, dir.mode and dir.parent_dir_id
    private static final int DB_VERSION = 2;

    public DatabaseHelper(Context context) {
        // databaseFile() has to be static because it is evaluated as the argument to super(),
        // before the object exists; it also creates the folder along the way.
        super(context, databaseFile(), null, DB_VERSION);
    }

    /**
     * True when the database folder exists or could be created.
     */
    public static boolean isAvailable() {
        File dir = new File(StorageManager.getDatabasePath());
        // isDirectory() short-circuits, so mkdirs() runs only when the folder is missing; the
        // result is false if a plain file has that path or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    // The absolute path is passed as the name, so SQLite opens the file in that folder.
    private static String databaseFile() {
        isAvailable();
        return StorageManager.getDatabasePath() + File.separator + DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DbUtil.createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls this only for a file whose stored version is below DB_VERSION, so
        // a version 1 file gets all three columns in one pass.
        if (oldVersion < 2) {
            // Rows added before this keep the default, the text 'null', which the mode and parent
            // filters in HiddenFileDao and DirectoryRepository2 also match.
            DbUtil.addTextColumn(db, "hidden", "mode", null);
            DbUtil.addTextColumn(db, "dir", "mode", null);
            DbUtil.addTextColumn(db, "dir", "parent_dir_id", null);
        }
    }
}
