/*
 * Creates and upgrades the SDK's SQLite file and hands out database handles whose use is counted
 * by DbRefCounter. getReadDb and getWriteDb each raise the count before opening, and release
 * lowers it, so every handle a caller takes must be matched by one release.
 */
package com.calrizo.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrizo.db.DbRefCounter;
import com.calrizo.db.model.AdCacheInfo;
import com.calrizo.db.model.DbSchema;

/**
 * One shared helper for the database file "com.calrizo.db", holding the ad_cache_info table and the
 * DbSchema table.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static DbOpenHelper instance;

    /**
     * The first call fixes both context and version; arguments on later calls are ignored.
     */
    public static DbOpenHelper getInstance(Context context, int version) {
        if (instance == null) {
            synchronized (DbOpenHelper.class) {
                if (instance == null) {
                    instance = new DbOpenHelper(context, version);
                }
            }
        }
        return instance;
    }

    public void release() {
        DbRefCounter.release(this);
    }

    /**
     * Runs the statements in order inside one transaction. If any of them throws, endTransaction
     * rolls back the earlier ones and the exception is rethrown, so onCreate or onUpgrade fails as
     * a whole.
     */
    private void executeBatch(SQLiteDatabase db, String... sqls) {
        if (sqls == null || sqls.length <= 0) {
            return;
        }
        db.beginTransaction();
        try {
            for (String sql : sqls) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    public DbOpenHelper(Context context, int version) {
        super(context, "com.calrizo.db", null, version);
    }

    public SQLiteDatabase getReadDb() {
        DbRefCounter.acquire();
        return getReadableDatabase();
    }

    public SQLiteDatabase getWriteDb() {
        DbRefCounter.acquire();
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        executeBatch(db, DbSchema.createTableSql());
        executeBatch(db, AdCacheInfo.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Any version change drops and recreates both tables, discarding all cached rows.
        if (i != i1) {
            executeBatch(db, DbSchema.dropTableSql(), DbSchema.createTableSql(),
                    AdCacheInfo.dropTableSql(), AdCacheInfo.createTableSql());
        }
    }


}
