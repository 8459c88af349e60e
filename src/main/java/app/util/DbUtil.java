/*
 * Builds the SQLite schema for a "hidden" item table and a "dir" table, and supplies migration
 * helpers that add typed columns, create indexes, rename a table aside, copy selected columns and
 * drop tables. All SQL is built by joining the given table, column and default values into the
 * statement text. The column adders and the rename print and swallow SQLiteException. The index
 * builders report any Throwable to ErrorReporter and log it. createTable, dropTable and
 * copyTableRecords let exceptions reach the caller.
 */
package app.util;

import util.AppUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public abstract class DbUtil {

    /**
     * An error such as the column already existing is printed and swallowed, so repeating this
     * call on an already upgraded database does not stop the caller.
     */
    public static void addTextColumn(SQLiteDatabase db, String table, String column, String defaultValue) {
        try {
            String sql = "ALTER TABLE " + table + " ADD " + column + " TEXT NULL  default '" + defaultValue + "'";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }


    /**
     * The default is written quoted, so 5 becomes default '5'. SQLite converts it to an integer
     * through the column's INTEGER affinity.
     */
    public static void addIntColumn(SQLiteDatabase db, String table, String column, int defaultValue) {
        try {
            String sql = "ALTER TABLE " + table + " ADD " + column + " INTEGER NULL  default '" + defaultValue + "'";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public static void addLongColumn(SQLiteDatabase db, String table, String column, long defaultValue) {
        try {
            // LONG contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB, so under
            // SQLite's affinity rules this column gets NUMERIC affinity, like file_size and the
            // dir date columns.
            String sql = "ALTER TABLE " + table + " ADD " + column + " LONG NULL  default '" + defaultValue + "'";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the index on hidden.dest_dir can only be built after the hidden table exists.
     */
    public static void createAllTables(SQLiteDatabase db) {
        AppUtils.log("DbUtil", "CreateAllTable");
        createTable(db, "hidden");
        createTable(db, "dir");
        // createIndex has no IF NOT EXISTS, so on a database that already has dirIndex the
        // statement fails inside createIndex. That failure is reported and logged, not thrown.
        createIndex(db, "dirIndex", "hidden", "dest_dir");
    }

    public static void createCompositeIndex(SQLiteDatabase db, String indexName, String tableName, String... columns) {
        try {
            // The check sits inside the try, so a null or empty column list is reported to
            // ErrorReporter and logged as a failure instead of reaching the caller.
            if (columns == null || columns.length == 0) {
                throw new IllegalArgumentException("At least one column name must be provided");
            }

            StringBuilder columnNames = new StringBuilder();
            // Joins the names with ", ", so columns a and b give "(a, b)".
            for (int i = 0; i < columns.length; i++) {
                columnNames.append(columns[i]);
                if (i < columns.length - 1) {
                    columnNames.append(", ");
                }
            }

            db.execSQL("CREATE INDEX IF NOT EXISTS " + indexName + " ON " + tableName + " (" + columnNames + ")");
            AppUtils.log("DbUtil", "create composite index " + indexName + " success");
        } catch (Throwable e) {
            ErrorReporter.reportException(e);
            AppUtils.log("DbUtil", "create composite index " + indexName + " fail");
        }
    }

    public static void createIndex(SQLiteDatabase db, String indexName, String table, String column) {
        try {
            db.execSQL("CREATE  INDEX " + indexName + " ON " + table + "(" + column + ")");
            AppUtils.log("DbUtil", "create index " + indexName + " success");
        } catch (Throwable e) {
            ErrorReporter.reportException(e);
            AppUtils.log("DbUtil", "create index " + indexName + " fail");
        }
    }

    public static void createTable(SQLiteDatabase db, String tableName) {
        // Table names are matched ignoring case. Any other name creates nothing and raises
        // nothing.
        if ("hidden".equalsIgnoreCase(tableName)) {
            db.execSQL("CREATE TABLE if not exists hidden ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "uid TEXT NULL, "
                    + "_data TEXT NULL, "
                    + "bucket_display_name TEXT NULL, "
                    + "format TEXT NULL, "
                    + "type INTEGER DEFAULT 0, "
                    + "state INTEGER DEFAULT 1, "
                    + "src_path TEXT NULL, "
                    + "dest_dir TEXT NULL, "
                    + "file_id TEXT NULL, "
                    + "encrypt_key TEXT NULL, "
                    + "is_encrypted INTEGER DEFAULT 0, "
                    + "file_name TEXT NULL, "
                    + "file_size LONG NULL, "
                    + "md5 TEXT NULL, "
                    + "mode TEXT NULL, "
                    + "url TEXT NULL, "
                    + "thumb_url TEXT NULL, "
                    + "updated_time TEXT NULL, "
                    + "created_time TEXT NULL ); ");
        } else if ("dir".equalsIgnoreCase(tableName)) {
            db.execSQL("CREATE TABLE if not exists dir ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "file_count INTEGER DEFAULT 0, "
                    + "dir_name TEXT NULL, "
                    + "dir_id TEXT NULL, "
                    + "parent_dir_id TEXT NULL, "
                    + "mode TEXT NULL, "
                    + "state INTEGER DEFAULT 1, "
                    + "cover_path TEXT NULL, "
                    + "is_locked INTEGER DEFAULT 0, "
                    + "sync_to_cloud INTEGER DEFAULT 0, "
                    + "dir_type TEXT NULL, "
                    + "dir_password TEXT NULL, "
                    + "uid TEXT NULL, "
                    + "updated_date LONG NULL, "
                    + "created_date LONG NULL ); ");
        }
    }


    public static void dropTable(SQLiteDatabase db, String name) {
        db.execSQL("DROP TABLE IF EXISTS " + name);
    }

    // copies the path, source path and type columns of every row from srcTable into targetTable
    public static void copyTableRecords(SQLiteDatabase db, String srcTable, String targetTable) {
        // Only these three columns are copied. If targetTable has the hidden layout, every other
        // column takes its default (for example state 1 and is_encrypted 0), and _id is assigned
        // fresh.
        db.execSQL("INSERT INTO " + targetTable + " ( " + "_data" + " ," +
                "src_path" + " , " +
                "type" + " ) " +
                " SELECT " + "_data" + " ," + "src_path" + " , " +
                "type" +
                " FROM " + srcTable);
    }
    /**
     * Returns oldTableName plus "_temp", so hidden becomes hidden_temp. It returns null if the
     * rename fails, so a caller must check for null before copying from or dropping the result.
     */
    public static String renameTableToTemp(SQLiteDatabase db, String oldTableName) {
        try {
            String tempName = oldTableName + "_temp";
            db.execSQL("ALTER TABLE " + oldTableName + " RENAME TO " + tempName);
            return tempName;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }
}
