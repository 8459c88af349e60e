/*
 * Exposes two SQLite tables, hidden and dir, through a ContentProvider under a single authority.
 * Each data operation creates the DatabaseHelper on first use, maps the URI to a table through a
 * static UriMatcher, and runs the matching SQLite call. Any exception is printed and reported with
 * CrashReport.postCatchedException, then turned into 0 or null instead of reaching the caller.
 * Query cursors are registered for change notification on the URI that was requested.
 */
package com.callalin.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.tencent.bugly.crashreport.CrashReport;

import app.directory.DatabaseHelper;

import contract.DirUri;
import contract.HiddenFileContract;

import util.AppUtils;

/**
 * 提供 hidden 与 dir 两张表数据访问的内容提供者
 */
public class DataProvider extends ContentProvider {

    /**
     * Root URI for this provider's authority; the table paths hidden and dir go beneath it.
     */
    public static final Uri contentUri= Uri.parse("content://com.example.sneaker.contentprovider");

    private final String tag = getClass().getSimpleName();
    private    DatabaseHelper dbHelper = null;
    /**
     * -1 is the code returned for a URI that matches no pattern, which tableNameFor and insert
     * reject as unsupported.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    static  {
        // Codes 101 and 103 must stay in step with the switch cases in tableNameFor and insert.
        uriMatcher.addURI("com.example.sneaker.contentprovider", "hidden", 101);
        uriMatcher.addURI("com.example.sneaker.contentprovider", "dir", 103);

    }

    /**
     * Creates the helper on first use rather than in onCreate, so no helper exists until the first
     * delete, insert, query or update; the callers ignore the boolean result.
     */
    private boolean ensureDbHelper() {

        if(dbHelper== null){ dbHelper = new DatabaseHelper(getContext()); }
        if (dbHelper==null){
            return false;
        }
        return true;
    }
    /**
     * Turns a matched code into its table name; an unmatched URI throws
     * UnsupportedOperationException, which each caller's catch turns into 0 or null.
     */
    public String tableNameFor(Uri uri) {
        StringBuilder sb = new StringBuilder();
        switch (uriMatcher.match(uri)) {
            case 101:
                sb.append("hidden");
                break;
            case 103:
                sb.append("dir");
                break;
            default:
                throw new UnsupportedOperationException("URI: " + uri + " not supported.");
        }
        return sb.toString();
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        try {
            ensureDbHelper();
            AppUtils.log(tag, "delete");
            // Returns the number of rows deleted; any failure, including an unsupported URI, also
            // yields 0, the same as deleting nothing.
            return dbHelper.getWritableDatabase().delete(tableNameFor(uri), str, strArr);
        } catch(Exception  e){
           e.printStackTrace();
           CrashReport.postCatchedException(e);
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Uri insert(Uri uri, final ContentValues values) {
        try {
            ensureDbHelper();
            AppUtils.log(this.tag, "insert");
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            long j;
            Uri hiddenFileContract;
            switch (uriMatcher.match(uri)) {
                case 101:
                    j = writableDatabase.insert("hidden", null, values);
                    hiddenFileContract = HiddenFileContract.CONTENT_URI;
                    break;
                case 103:
                    j = writableDatabase.insert("dir", null, values);
                    hiddenFileContract = DirUri.CONTENT_URI;
                    break;
                default:
                    throw new UnsupportedOperationException("URI: " + uri + " not supported.");
            }
            // SQLiteDatabase.insert returns -1 on failure, so a negative row id means no row was
            // added.
            if (j < 0) {
                return null;
            }
            // For example, a new hidden row with id 5 yields HiddenFileContract.CONTENT_URI with
            // the path segment 5 appended.
            return hiddenFileContract.buildUpon().appendPath(String.valueOf(j)).build();
        } catch (Exception  e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        AppUtils.log(tag, "onCreate");
        return true;
    }

    @Override
    public Cursor query(final Uri uri,  String[] strArr, String str,  String[] strArr2, final String str2) {
        try {
            ensureDbHelper();
            AppUtils.log(this.tag, "query");
            Cursor rawQuery;
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            String tableNameFor = tableNameFor(uri);
            // The builder limits the query to the single table resolved above, with groupBy and
            // having passed as null.
            SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
            sQLiteQueryBuilder.setTables(tableNameFor);
            rawQuery = sQLiteQueryBuilder.query(readableDatabase, strArr, str, strArr2, null, null,str2);
            // Lets observers registered for this URI be told when that URI's data changes, so they
            // can query again.
            rawQuery.setNotificationUri(getContext().getContentResolver(), uri);
            return rawQuery;
        } catch (Throwable e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        AppUtils.log(this.tag, "update");
        // Unlike delete, insert and query, this creates the helper outside the try block, so an
        // exception from creating it is not caught here.
        ensureDbHelper();
        try {
                    return dbHelper.getWritableDatabase().update(tableNameFor(uri), contentValues, str, strArr);
        } catch(Exception e ) {
           e.printStackTrace();
           CrashReport.postCatchedException(e);
            return 0;
        }
    }
}
