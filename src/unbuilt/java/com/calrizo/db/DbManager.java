/*
 * Runs SQL reads and writes against the shared SQLite database on the TaskExecutor's background
 * executor, so every public data method returns before its work is done. Each task fetches the
 * helper through getDbHelper and opens a handle, which raises the DbRefCounter count. It then
 * calls release in its finally block, which lowers the count and closes the helper when it reaches
 * zero. Results reach callers only through CursorCallback or DeleteCallback, and errors are
 * printed and swallowed.
 */
package com.calrizo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calrizo.CalrizoSDK;
import com.calrizo.core.thread.TaskExecutor;
import com.calrizo.core.db.callback.CursorCallback;
import com.calrizo.core.db.callback.DeleteCallback;
import com.calrizo.db.helper.DbOpenHelper;

import java.util.List;

public class DbManager {

    private static DbManager instance;
    /**
     * Reassigned on each getDbHelper call that finds a context, so it holds the last helper
     * obtained.
     */
    private DbOpenHelper dbHelper;

    /**
     * Lazily creates the single manager with double-checked locking; the constructor does nothing,
     * so the database is untouched until a helper is requested.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    private DbManager() {

    }

    /**
     * Synchronized on the manager, so concurrent tasks fetch the helper one at a time. Version 7
     * matters only if this call creates the DbOpenHelper singleton, because later calls return the
     * existing instance. Without a context, or if creation throws, the previously stored helper is
     * returned, and it may be null.
     */
    public DbOpenHelper getDbHelper() {
        synchronized (this) {
            if (CalrizoSDK.getInstance().getContext() != null) {
                try {
                    dbHelper = DbOpenHelper.getInstance(CalrizoSDK.getInstance().getContext(), 7);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return dbHelper;
        }
    }

    public void execSql(final String sql, final String[] selectionArgs) {
        final DbManager self = this;
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DbOpenHelper calrizoDb = self.getDbHelper();
                try {
                    // getReadDb serves writes here too; SQLiteOpenHelper's getReadableDatabase
                    // normally returns the same writable database.
                    calrizoDb.getReadDb().execSQL(sql, selectionArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // A null helper never acquired a handle, so it must not lower the shared
                    // count.
                    if (calrizoDb != null) {
                        calrizoDb.release();
                    }
                }
            }
        });
    }


    /**
     * Calls cursorCallback on the executor thread. It gets onRow once per row in order, or onEmpty
     * once when the cursor is null or has no rows, and then onFinish. If the query or a callback
     * throws, onFinish is called from the catch, possibly after some onRow calls. cursorCallback
     * is used without a null check.
     */
    public void query2(final String table, final String[] columns, final String selection, final String[] selectionArgs, final String orderBy, final CursorCallback cursorCallback) {
        final DbManager self = this;
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DbOpenHelper calrizoDb = self.getDbHelper();
                try {
                    Cursor cursor = calrizoDb.getReadDb().query(table, columns, selection, selectionArgs, null, null, orderBy);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            cursorCallback.onRow(cursor);
                        }
                    } else {
                        cursorCallback.onEmpty();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursorCallback.onFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    cursorCallback.onFinish();
                } finally {
                    if (calrizoDb != null) {
                        calrizoDb.release();
                    }
                }
            }
        });
    }

    /**
     * Passes null columns, which SQLiteDatabase.query treats as all columns.
     */
    public void query3(final String table,
                       final String selection,
                       final String[] selectionArgs,
                       final String orderBy, final CursorCallback cursorCallback) {
        query2(table, null, selection, selectionArgs, orderBy, cursorCallback);
    }


    /**
     * Writes every row with replace, which is INSERT OR REPLACE, so a row whose primary key
     * already exists overwrites the old one. Example: with three rows where the second replace
     * returns -1, the first row's write is undone too.
     */
    public void bulkInsert(final String table, final List<ContentValues> values) {
        // An empty table name or a null or empty list returns at once and queues no task.
        if (TextUtils.isEmpty(table) || values == null || values.size() <= 0) {
            return;
        }
        final DbManager self = this;
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DbOpenHelper calrizoDb = self.getDbHelper();
                SQLiteDatabase database = null;
                try {
                    database = calrizoDb.getWriteDb();
                    database.beginTransaction();
                    for (int i = 0; i < values.size(); i++) {
                        ContentValues contentValues = values.get(i);
                        if (database.replace(table, null, contentValues) <= 0) {
                            // a failed row leaves the transaction unmarked, so it is rolled back
                            return;
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The caller's list is read later on the executor thread and emptied after
                    // every run, success or not, so the caller must not reuse or change it after
                    // handing it over.
                    values.clear();
                    // inTransaction covers the case where getWriteDb or beginTransaction threw
                    // before any transaction began.
                    if (database != null && database.inTransaction()) {
                        database.endTransaction();
                    }
                    if (calrizoDb != null) {
                        calrizoDb.release();
                    }
                }
            }
        });
    }

    /**
     * onDeleted runs whenever delete returns without throwing, even if no row matched. The
     * deleted-row count is discarded, and a failure gives no callback.
     */
    public void delete2(final String table, final String where, final String[] selectionArgs, final DeleteCallback callback) {
        final DbManager self = this;
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DbOpenHelper calrizoDb = self.getDbHelper();
                try {
                    calrizoDb.getReadDb().delete(table, where, selectionArgs);
                    if (callback != null) {
                        callback.onDeleted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (calrizoDb != null) {
                        calrizoDb.release();
                    }
                }
            }
        });
    }

    /**
     * Fire-and-forget delete that gives no completion signal.
     */
    public void delete3(String tableName, String where, String[] args) {
        delete2(tableName, where, args, null);
    }

    /**
     * Applies values to matching rows in the background; the changed-row count is discarded and
     * nothing tells the caller when it finishes or fails.
     */
    public void update2(final String tableName, final String where, final String[] args, final ContentValues values) {
        final DbManager self = this;
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DbOpenHelper calrizoDb = self.getDbHelper();
                try {
                    calrizoDb.getReadDb().update(tableName, values, where, args);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (calrizoDb != null) {
                        calrizoDb.release();
                    }
                }
            }
        });
    }

}
