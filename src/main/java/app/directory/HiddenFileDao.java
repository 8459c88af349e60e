/*
 * Reads and writes rows of a content-provider table of hidden files, where each row carries a
 * file_id, a local _data path, a dest_dir, an integer state, an optional cloud url and an app-mode
 * tag. One shared instance maps rows to HiddenFileInfo through fromCursor and maps HiddenFileInfo
 * back to rows through toContentValues. Many reads add a clause that keeps only rows whose mode
 * equals the mode AppLockManager currently reports, while lookups by id, path or url do not.
 * Writes can call notifyChange on the table URI and, when the item's mode equals the current mode,
 * call each registered DestDirListener synchronously on the calling thread. State 1 is what the
 * counts and lists treat as present, and -1 is what the delete-marking methods write and
 * queryFailedFiles reads.
 */
package app.directory;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import com.callalin.lock.app.AppLockManager;
import com.callalin.provider.domain.HiddenFileInfo;

import contract.HiddenFileContract;
import app.storage.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.AppUtils;
import app.util.ErrorReporter;

public class HiddenFileDao {
    /**
     * Every query, update, insert and delete uses this one URI, so a notifyChange on it reaches
     * every observer of the table, including loaders built by createLoader.
     */
    private static final Uri contentUri = HiddenFileContract.CONTENT_URI;
    /**
     * Created lazily by getInstance and then kept for the life of the process; lock only guards
     * that first creation.
     */
    private static HiddenFileDao instance = null;
    private static final Object lock = new Object();
    private final String tag = getClass().getSimpleName();
    /**
     * Filled only by addListener and read by the notify helpers, which call the listeners in the
     * order they were added.
     */
    private final List<DestDirListener> listeners = new ArrayList();

    /**
     * Callbacks fired after successful writes, and only when notification was requested. They run
     * on whatever thread made the write, before that write method returns.
     */
    public interface DestDirListener {

        public void onDestDirUpdated(String destDir);

        public void onFileAdded(String destDir, String path);

        public void onFilesRemoved(String destDir, List<String> paths);
    }

    // Restricts queries to the records of the currently active app mode.
    private static String buildModeClause() {
        // The mode is read fresh on every call, so the clause follows the current mode at query
        // time. For mode "work" the result is "mode = 'work' ", with any single quote in the name
        // doubled by sqlEscapeString.
        String mode = AppLockManager.INSTANCE.getModeName();
        if (mode == null) {
            // A null mode matches both SQL NULL and the literal text 'null', so rows holding
            // either form count as belonging to the null mode.
            return "(mode IS NULL OR mode = 'null') ";
        }
        return "mode = " + DatabaseUtils.sqlEscapeString(mode) + " ";
    }

    /**
     * The mode clause is ANDed onto an existing selection, or used alone when there is none. For
     * example, "dest_dir = ? AND state = ? " becomes "dest_dir = ? AND state = ?  AND mode =
     * 'work' ". Placeholders in where are not changed, so the caller's selectionArgs still line
     * up.
     */
    private static String appendModeClause(String where) {
        String modeClause = buildModeClause();
        if (TextUtils.isEmpty(where)) {
            return modeClause;
        }
        return where + " AND " + modeClause;
    }

    private HiddenFileDao() {
    }

    /**
     * Double-checked creation: the first null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads from both constructing one.
     */
    public static HiddenFileDao getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HiddenFileDao();
                }
            }
        }
        return instance;
    }

    /**
     * The three notify helpers iterate the live listener list, so a listener that adds another
     * listener from inside a callback changes the list while it is being iterated.
     */
    private void notifyDestDirUpdated(String destDir) {
        for (DestDirListener listener : this.listeners) {
            listener.onDestDirUpdated(destDir);
        }
    }

    private void notifyFileAdded(String destDir, String path) {
        for (DestDirListener listener : this.listeners) {
            listener.onFileAdded(destDir, path);
        }
    }

    private void notifyFilesRemoved(String destDir, List<String> removedPaths) {
        for (DestDirListener listener : this.listeners) {
            listener.onFilesRemoved(destDir, removedPaths);
        }
    }

    /**
     * Null and an already registered listener (by equals) are ignored, so each listener is called
     * at most once per event.
     */
    public void addListener(DestDirListener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * With update false, the row gets _data, a generated src_path if info has none, and the
     * current app mode. With update true, _data is left out so an existing path is kept, and the
     * mode is taken from info. Timestamps are never set here; the callers add created_time and
     * updated_time themselves.
     */
    public ContentValues toContentValues(HiddenFileInfo info, boolean update) {
        ContentValues values = new ContentValues();
        values.put("uid", info.getUid());
        if (!update) {
            values.put("_data", info.getPath());
        }
        values.put("bucket_display_name", info.getSrc_dir());
        values.put("dest_dir", info.getDestdir_id());
        values.put("format", info.getFormat());
        values.put("type", Integer.valueOf(info.getType()));
        values.put("state", Integer.valueOf(info.getState()));
        // This mutates info as well as the values. For example, format "jpg" gives a file named
        // like "<nanoTime>.jpg" under the secret gallery path, which makes the name unique within
        // one process.
        if (TextUtils.isEmpty(info.getSrc_path()) && !update) {
            info.setSrc_path(new File(StorageManager.getSecretGalleryPath(), System.nanoTime() + "." + info.getFormat()).getAbsolutePath());
        }
        values.put("src_path", info.getSrc_path());
        values.put("file_id", info.getFileId());
        values.put("is_encrypted", Integer.valueOf(info.isEncrypted() ? 1 : 0));
        values.put("file_name", info.getFileName());
        values.put("file_size", Long.valueOf(info.getFileSize()));
        values.put("md5", info.getMd5());
        values.put("url", info.getUrl());
        values.put("thumb_url", info.getThumbUrl());
        values.put("encrypt_key", info.getEncryptKey());
        // On insert the row is tagged with the mode active now, which may differ from
        // info.getMode(). On update the item's own mode is written back.
        if (!update) {
            values.put("mode", AppLockManager.INSTANCE.getModeName());
        } else {
            values.put("mode", info.getMode());
        }
        StringBuilder sb = new StringBuilder();
        sb.append("hidden info to ContentValues: mode=");
        sb.append(values.getAsString("mode"));
        sb.append(", fileId=");
        sb.append(info.getFileId());

        return values;
    }

    /**
     * Builds the whole list just to take its size, so the cost grows with the table. The count
     * covers every row in every mode and state.
     */
    public int countAll(ContentResolver resolver) {
        return queryAll(resolver).size();
    }

    public List<HiddenFileInfo> queryAll(ContentResolver resolver) {
        Uri uri = contentUri;
        // There is no selection, so rows of all modes and states are returned, newest created_time
        // first.
        Cursor query = resolver.query(uri, null, null, null, "created_time DESC");
        List<HiddenFileInfo> fileInfos = new ArrayList<>();
        try {
            if (query != null && query.getCount() > 0) {
                AppUtils.log(this.tag, " cursor is not null ");
                AppUtils.log(this.tag, " cursor count = " + query.getCount());
                while (query.moveToNext()) {
                    fileInfos.add(fromCursor(query));
                }
            } else {
                AppUtils.log(this.tag, " cursor is null ");
            }
            // The cursor is closed on the normal path and again in each catch branch. An Exception
            // is reported and swallowed, so the caller gets whatever rows were read before it
            // happened.
            if (query != null) {
                query.close();
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e);
            if (query != null) {
                query.close();
            }
        } catch (Throwable th) {
            if (query != null) {
                query.close();
            }
            // Errors that are not Exceptions are rethrown after the cursor is closed.
            throw th;
        }
        return fileInfos;
    }

    /**
     * Returns all rows for the uid across every mode and state, newest first. An empty or null uid
     * returns an empty list without querying, and a query error is logged and gives the rows read
     * so far.
     */
    public List<HiddenFileInfo> queryHiddenFilesByUid(ContentResolver resolver, String uid) {
        if (TextUtils.isEmpty(uid)) {
            Log.w(this.tag, "queryHiddenFilesByUid called with empty or null uid.");
            return new ArrayList<>();
        }
        Cursor cursor = resolver.query(contentUri, null, "uid = ?", new String[]{uid}, "created_time DESC");
        List<HiddenFileInfo> fileInfos = new ArrayList<>();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                AppUtils.log(this.tag, "queryHiddenFilesByUid: Found " + cursor.getCount() + " files for uid: " + uid);
                while (cursor.moveToNext()) {
                    fileInfos.add(fromCursor(cursor));
                }
            } else {
                AppUtils.log(this.tag, "queryHiddenFilesByUid: No files found for uid: " + uid + " or cursor is null.");
            }
        } catch (Exception e) {
            Log.e(this.tag, "Error querying hidden files by UID: " + uid, e);
            ErrorReporter.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileInfos;
    }

    /**
     * Counts rows of the current mode whose _data contains keyword, in any state. Returns 0 when
     * the provider returns no cursor.
     */
    public int countByPathKeyword(ContentResolver resolver, String keyword) {
        String selection = appendModeClause("_data like ?");
        // The keyword is wrapped in % on both sides and bound as an argument. Any % or _ inside
        // keyword still acts as a LIKE wildcard, and SQLite LIKE ignores ASCII case by default.
        Cursor cursor = resolver.query(contentUri, null, selection, new String[]{"%" + keyword + "%"}, null);
        if (cursor != null) {
            try {
                return cursor.getCount();
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Checks across all modes and states, so a row stored under another mode still counts. An
     * empty or null fileId is false without a query, and a failure while counting gives false.
     */
    public boolean existsByFileId(ContentResolver resolver, String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return false;
        }
        Uri uri = contentUri;
        StringBuilder sb = new StringBuilder();
        sb.append("file_id = ? ");
        Cursor query = resolver.query(uri, null, sb.toString(), new String[]{fileId}, null);
        if (query != null) {
            try {
                if (query.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                query.close();
            }
        }
        return false;
    }

    /**
     * Counts rows in destDir with state 1 in the current mode. It returns 0 when the cursor is
     * null or counting fails.
     */
    public int countByDestDir(ContentResolver resolver, String destDir) {
        int result = 0;
        String selection = appendModeClause("dest_dir = ? AND state = ? ");
        // Only _data is projected because just the row count is needed, which keeps the cursor
        // small.
        Cursor cursor = resolver.query(contentUri, new String[]{"_data"}, selection, new String[]{destDir, String.valueOf(1)}, null);
        if (cursor != null) {
            try {
                AppUtils.log(this.tag, " cursor is not null ");
                result = cursor.getCount();
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        } else {
            AppUtils.log(this.tag, " cursor is null ");
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * An empty or null dest_dir returns 0 without querying. Otherwise it counts state-1 rows of
     * the current mode in that directory whose url is null or empty.
     */
    public int countUnsyncedByDestDir(ContentResolver resolver, String dest_dir) {
        int result = 0;
        if (TextUtils.isEmpty(dest_dir)) {
            return 0;
        }
        // The url test is split because SQL "url = ''" never matches NULL. The third argument
        // binds the empty string.
        String where = appendModeClause("dest_dir = ? AND state = ? AND ( url IS NULL OR url = ? )");
        String[] selectionArgs = {dest_dir, String.valueOf(1), ""};
        Cursor cursor = resolver.query(contentUri, null, where, selectionArgs, null);
        if (cursor != null) {
            try {
                result = cursor.getCount();
            } catch (Exception e) {
                Log.e(this.tag, "Error querying unsynced files count: " + e.getMessage());
                ErrorReporter.reportException(e);
            } catch (Throwable th) {
                cursor.close();
                throw th;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * The same url test as countUnsyncedByDestDir, over every directory of the current mode.
     */
    public int countUnsyncedWithoutUrl(ContentResolver resolver) {
        int result = 0;
        String selection = appendModeClause("(url IS NULL OR url = ? ) AND state = ? ");
        Cursor cursor = resolver.query(contentUri, new String[]{"_data"}, selection, new String[]{"", String.valueOf(1)}, null);
        if (cursor != null) {
            try {
                result = cursor.getCount();
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * The complement of the url test, counting rows of the current mode with a non-empty url in
     * any state, because NULL != '' is not true in SQL.
     */
    public int countFilesWithUrl(ContentResolver resolver) {
        int result = 0;
        String selection = appendModeClause("url IS NOT NULL AND url != ? ");
        Cursor cursor = resolver.query(contentUri, new String[]{"_data"}, selection, new String[]{""}, null);
        if (cursor != null) {
            try {
                result = cursor.getCount();
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns the first matching row across all modes, or null when there is none, the cursor is
     * null, or mapping fails. No sort order is given, so with several matches the row returned is
     * not fixed.
     */
    public HiddenFileInfo queryByFileId(ContentResolver resolver, String fileId) {
        Uri uri = contentUri;
        StringBuilder sb = new StringBuilder();
        sb.append("file_id = ? ");
        Cursor query = resolver.query(uri, null, sb.toString(), new String[]{fileId}, null);
        HiddenFileInfo info = null;
        if (query != null) {
            try {
                AppUtils.log(this.tag, " cursor is not null ");
                if (query.getCount() > 0) {
                    query.moveToFirst();
                    info = fromCursor(query);
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            } catch (Throwable th) {
                query.close();
                throw th;
            }
            query.close();
        } else {
            AppUtils.log(this.tag, " cursor is null ");
        }
        return info;
    }

    /**
     * The same lookup keyed on _data: first match in any mode, or null.
     */
    public HiddenFileInfo queryByPath(ContentResolver resolver, String path) {
        Uri uri = contentUri;
        StringBuilder sb = new StringBuilder();
        sb.append("_data = ? ");
        String[] selectionArgs = {path};
        Cursor query = resolver.query(uri, null, sb.toString(), selectionArgs, null);
        HiddenFileInfo info = null;
        if (query != null) {
            try {
                AppUtils.log(this.tag, " cursor is not null ");
                if (query.getCount() > 0) {
                    query.moveToFirst();
                    info = fromCursor(query);
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            } catch (Throwable th) {
                query.close();
                throw th;
            }
            query.close();
        } else {
            AppUtils.log(this.tag, " cursor is null ");
        }
        return info;
    }

    /**
     * The same lookup keyed on thumb_url.
     */
    public HiddenFileInfo queryByThumbUrl(ContentResolver resolver, String thumbUrl) {
        Cursor query = resolver.query(contentUri, null, "thumb_url = ? ", new String[]{thumbUrl}, null);
        HiddenFileInfo info = null;
        if (query != null) {
            try {
                AppUtils.log(this.tag, " cursor is not null ");
                if (query.getCount() > 0) {
                    query.moveToFirst();
                    info = fromCursor(query);
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            } catch (Throwable th) {
                query.close();
                throw th;
            }
            query.close();
        } else {
            AppUtils.log(this.tag, " cursor is null ");
        }
        return info;
    }

    /**
     * The same lookup keyed on url.
     */
    public HiddenFileInfo queryByUrl(ContentResolver resolver, String url) {
        Cursor query = resolver.query(contentUri, null, "url = ? ", new String[]{url}, null);
        HiddenFileInfo info = null;
        if (query != null) {
            try {
                AppUtils.log(this.tag, " cursor is not null ");
                if (query.getCount() > 0) {
                    query.moveToFirst();
                    info = fromCursor(query);
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            } catch (Throwable th) {
                query.close();
                throw th;
            }
            query.close();
        } else {
            AppUtils.log(this.tag, " cursor is null ");
        }
        return info;
    }

    /**
     * Rewrites _data on every row with this file_id in any mode. notifyChange is sent whenever
     * notify is true, even when no row changed. updated_time is stored as a string of epoch
     * milliseconds.
     */
    public boolean updatePathByFileId(ContentResolver resolver, String path, String fileId, boolean notify) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("updated_time", String.valueOf(System.currentTimeMillis()));
        Uri uri = contentUri;
        int result = resolver.update(uri, values, "file_id = ? ", new String[]{fileId});
        if (notify) {
            resolver.notifyChange(uri, null);
        }
        if (result <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Sets state on every row in dest_dir regardless of mode or current state. The result is true
     * when at least one row changed.
     */
    public boolean setStateByDestDir(ContentResolver resolver, String dest_dir, int state, boolean notify) {
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(state));
        values.put("updated_time", String.valueOf(System.currentTimeMillis()));
        Uri uri = contentUri;
        int result = resolver.update(uri, values, "dest_dir = ? ", new String[]{dest_dir});
        if (notify) {
            resolver.notifyChange(uri, null);
        }
        if (result <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Inserts or updates by file_id. The return value is true when the update touched a row or the
     * insert returned a URI.
     */
    public boolean saveFile(ContentResolver resolver, HiddenFileInfo info, boolean notifyUi) {
        int result;
        // Built in insert form even when the row exists, so an update also rewrites _data and
        // retags the row with the current app mode.
        ContentValues values = toContentValues(info, false);
        // The check ignores mode, so a row saved under another mode is updated instead of
        // duplicated.
        boolean exists = existsByFileId(resolver, info.getFileId());
        if (exists) {
            values.put("updated_time", String.valueOf(System.currentTimeMillis()));
            AppUtils.log(this.tag, "Data exist. Process with update uid=" + info.getUid() + " path=" + info.getPath() + " mode=" + info.getMode());
            result = resolver.update(contentUri, values, "file_id = ? ", new String[]{info.getFileId()}) > 0 ? 1 : 0;
        } else {
            // A new row takes both timestamps from info's created time, so created_time DESC sorts
            // it by when the file was created, not by when it was saved.
            values.put("created_time", info.getCreated_time());
            values.put("updated_time", info.getCreated_time());
            AppUtils.log(this.tag, "Data not exist. Process with insert mode=" + info.getMode());
            result = resolver.insert(contentUri, values) != null ? 1 : 0;
        }
        if (notifyUi) {
            // syncToNetwork is false. The table observers are told even when the write failed, but
            // the listeners are only called after a success.
            resolver.notifyChange(contentUri, null, false);
            if (result != 0) {
                String currentMode = AppLockManager.INSTANCE.getModeName();
                String newMode = info.getMode();
                // The comparison uses info.getMode(), not the mode just written. Listeners hear
                // onFileAdded only for a new row, and onDestDirUpdated for both inserts and
                // updates.
                if ((currentMode == null && newMode == null) || (currentMode != null && currentMode.equals(newMode))) {
                    if (!exists) {
                        notifyFileAdded(info.getDestdir_id(), info.getPath());
                    }
                    notifyDestDirUpdated(info.getDestdir_id());
                }
            }
        }
        if (result != 0) {
            AppUtils.log(this.tag, " insert/update success");
        } else {
            AppUtils.log(this.tag, " insert/update failed for fileId: " + info.getFileId());
        }
        return result != 0;
    }

    /**
     * Upserts a batch one item at a time. An empty or null list returns false at once; otherwise
     * the result is true only if every item's insert or update succeeded.
     */
    public boolean saveCloudFiles(ContentResolver resolver, List<HiddenFileInfo> fileInfos) {
        int operationResult;
        if (AppUtils.isListEmpty(fileInfos)) {
            return false;
        }
        boolean overallOperationSuccess = true;
        List<String> changedDestDirs = new ArrayList<>();
        // The mode is read once, so one batch is judged against a single mode even if it changes
        // during the loop.
        String currentModeName = AppLockManager.INSTANCE.getModeName();
        for (HiddenFileInfo info : fileInfos) {
            // Update form keeps the stored _data and writes each item's own mode. It also leaves
            // src_path empty when the item has none.
            ContentValues contentValues = toContentValues(info, true);
            if (existsByFileId(resolver, info.getFileId())) {
                contentValues.put("updated_time", String.valueOf(System.currentTimeMillis()));
                int rowsAffected = resolver.update(contentUri, contentValues, "file_id = ? ", new String[]{info.getFileId()});
                operationResult = rowsAffected > 0 ? 1 : 0;
                AppUtils.log(this.tag, "Cloud Sync: Data exists. Updating fileId: " + info.getFileId() + " with mode: " + info.getMode());
            } else {
                contentValues.put("created_time", info.getCreated_time());
                contentValues.put("updated_time", info.getCreated_time());
                Uri uri = resolver.insert(contentUri, contentValues);
                operationResult = uri != null ? 1 : 0;
                AppUtils.log(this.tag, "Cloud Sync: Data not exist. Inserting fileId: " + info.getFileId() + " with mode: " + info.getMode());
            }
            // A failed item only clears the overall flag; the loop carries on with the remaining
            // items.
            if (operationResult == 0) {
                AppUtils.log(this.tag, "Cloud Sync: Failed operation for fileId: " + info.getFileId());
                overallOperationSuccess = false;
            }
            String infoMode = info.getMode();
            boolean modeMatches = (currentModeName == null && infoMode == null) || (currentModeName != null && currentModeName.equals(infoMode));
            // Each directory is collected once. For example, three saved files in dir A and one in
            // dir B give the list [A, B], which means two onDestDirUpdated calls.
            if (operationResult != 0 && modeMatches && !TextUtils.isEmpty(info.getDestdir_id()) && !changedDestDirs.contains(info.getDestdir_id())) {
                changedDestDirs.add(info.getDestdir_id());
            }
        }
        // A single table notification is sent after the whole batch, even when every item failed,
        // followed by one listener callback per collected directory.
        resolver.notifyChange(contentUri, null, false);
        for (String destDir : changedDestDirs) {
            notifyDestDirUpdated(destDir);
        }
        return overallOperationSuccess;
    }

    /**
     * Expects a cursor positioned on a row that projects all columns. getColumnIndexOrThrow throws
     * IllegalArgumentException for any missing column except mode, so a projection of only _data
     * cannot be mapped here.
     */
    public HiddenFileInfo fromCursor(Cursor cursor) {
        HiddenFileInfo info = new HiddenFileInfo();
        String uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
        String format = cursor.getString(cursor.getColumnIndexOrThrow("format"));
        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        String src_dir = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
        String dest_dir = cursor.getString(cursor.getColumnIndexOrThrow("dest_dir"));
        String created_time = cursor.getString(cursor.getColumnIndexOrThrow("created_time"));
        String updated_time = cursor.getString(cursor.getColumnIndexOrThrow("updated_time"));
        int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        int state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        String src_path = cursor.getString(cursor.getColumnIndexOrThrow("src_path"));
        int is_encrypted = cursor.getInt(cursor.getColumnIndexOrThrow("is_encrypted"));
        String file_name = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
        long file_size = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
        String md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
        String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        String thumb_url = cursor.getString(cursor.getColumnIndexOrThrow("thumb_url"));
        String file_id = cursor.getString(cursor.getColumnIndexOrThrow("file_id"));
        String encrypt_key = cursor.getString(cursor.getColumnIndexOrThrow("encrypt_key"));
        String mode = null;
        // mode is read only if the column exists. Otherwise it stays null, which the rest of the
        // class treats as the null mode.
        int modeIdx = cursor.getColumnIndex("mode");
        if (modeIdx != -1) {
            mode = cursor.getString(modeIdx);
        }
        info.setUid(uid);
        info.setFormat(format);
        info.setSrc_dir(src_dir);
        info.setSrc_path(src_path);
        info.setPath(path);
        info.setType(type);
        info.setPath(path);
        info.setDestdir_id(dest_dir);
        info.setCreated_time(created_time);
        info.setState(state);
        info.setUpdate_time(updated_time);
        // Only the stored value 1 maps to true; 0, NULL (read as 0) or any other number maps to
        // false.
        info.setEncrypted(is_encrypted == 1);
        info.setFileName(file_name);
        info.setFileSize(file_size);
        info.setMd5(md5);
        info.setUrl(url);
        info.setThumbUrl(thumb_url);
        info.setFileId(file_id);
        info.setEncryptKey(encrypt_key);
        info.setMode(mode);
        AppUtils.log(this.tag, " src path =" + src_path);
        return info;
    }

    /**
     * Builds an androidx CursorLoader for state-1, type-2 rows of the current mode, newest first.
     * The loader reloads when the table URI is notified, but the mode clause is fixed at creation,
     * so a mode change needs a new loader.
     */
    public CursorLoader createLoader(Context context, String destDir) {
        String where = "state = ? AND type = ? ";
        String[] selectionArgs = {String.valueOf(1), String.valueOf(2)};
        if (!TextUtils.isEmpty(destDir)) {
            where = where + " AND dest_dir = ? ";
            // The arguments follow the order of the placeholders, so destDir comes third after the
            // two numeric values.
            selectionArgs = new String[]{String.valueOf(1), String.valueOf(2), destDir};
        }
        where = appendModeClause(where);
        return new CursorLoader(context, contentUri, null, where, selectionArgs, "created_time DESC");
    }

    /**
     * A soft delete: rows stay in the table with state -1 and then show up in queryFailedFiles. An
     * empty dest_dir returns false without changing anything.
     */
    public boolean deleteByDestDir(ContentResolver resolver, String dest_dir, boolean notifyUi) {
        if (TextUtils.isEmpty(dest_dir)) {
            return false;
        }
        List<String> removedPaths = new ArrayList();
        if (notifyUi) {
            // Paths must be read before the update, because afterwards the rows no longer have
            // state 1 and queryFilesByDestDir would miss them. Only rows of the current mode are
            // collected, although the update below hits every mode.
            for (HiddenFileInfo info : queryFilesByDestDir(resolver, dest_dir)) {
                removedPaths.add(info.getPath());
            }
        }
        // notify is false here so that the listeners are called before the single notifyChange
        // below.
        boolean result = setStateByDestDir(resolver, dest_dir, -1, false);
        if (result && notifyUi) {
            notifyFilesRemoved(dest_dir, removedPaths);
            notifyDestDirUpdated(dest_dir);
            resolver.notifyChange(contentUri, null);
        }
        return result;
    }

    /**
     * Hard-deletes every row with this src_path, in any mode.
     */
    public boolean deleteBySrcPath(ContentResolver resolver, String src_path, boolean notify) {
        int res = resolver.delete(contentUri, "src_path = ? ", new String[]{src_path});
        if (notify) {
            resolver.notifyChange(contentUri, null);
        }
        return res > 0;
    }

    /**
     * Hard-deletes every row with this file_id, in any mode. notifyChange is sent whenever notify
     * is true, even if nothing was deleted.
     */
    public boolean deleteByFileId(ContentResolver resolver, String fileId, boolean notify) {
        int result = resolver.delete(contentUri, "file_id = ? ", new String[]{fileId});
        if (notify) {
            resolver.notifyChange(contentUri, null);
        }
        if (result <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Takes the mode of the first row found for path and deletes only the rows that have that path
     * and that mode. False means no row matched or none was deleted.
     */
    public boolean deleteByPath(ContentResolver resolver, String path, boolean notify) {
        Log.w(tag, "deleteByPath is deprecated. It deletes the item regardless of current mode. Consider using deleteLogicallyByPath or fileId.");
        HiddenFileInfo filterInfo = queryByPath(resolver, path);
        if (filterInfo == null) {
            return false;
        }
        String itemMode = filterInfo.getMode();

        Uri uri = contentUri;
        // A null mode becomes "mode IS NULL", which unlike buildModeClause does not match rows
        // holding the literal text 'null'.
        String selection = "_data = ? AND " + ((itemMode == null) ? "mode IS NULL" : "mode = ?");
        String[] selectionArgs = (itemMode == null) ? new String[]{path} : new String[]{path, itemMode};

        int res = resolver.delete(uri, selection, selectionArgs);
        if (notify) {
            resolver.notifyChange(uri, null);
        }
        return res > 0;
    }

    /**
     * Lists state-1 rows in destdirId for the current mode, in provider order. A query error is
     * reported and gives the rows read so far.
     */
    public List<HiddenFileInfo> queryFilesByDestDir(ContentResolver resolver, String destdirId) {
        String selection = appendModeClause("dest_dir = ? AND state = ? ");
        Cursor cursor = resolver.query(contentUri, null, selection, new String[]{destdirId, String.valueOf(1)}, null);
        List<HiddenFileInfo> fileInfos = new ArrayList();
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        fileInfos.add(fromCursor(cursor));
                    }
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            } catch (Throwable th) {
                cursor.close();
                throw th;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return fileInfos;
    }

    /**
     * Returns the _data of the newest state-1 row in dest_dir for the current mode, or "" when
     * there is none or the read fails.
     */
    public String getSourcePathByDestDir(ContentResolver resolver, String dest_dir) {
        String selection = appendModeClause("dest_dir = ? AND state = ? ");
        Uri uri = contentUri;
        // The limit rides on the sort-order string, which works when the provider hands the order
        // straight to SQLite.
        Cursor cursor = resolver.query(uri, new String[]{"_data"}, selection, new String[]{dest_dir, String.valueOf(1)}, "created_time DESC limit 1");
        String source_path = "";
        if (cursor != null) {
            try {
                AppUtils.log(this.tag, " cursor is not null ");
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    source_path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    AppUtils.log(this.tag, " src path=" + source_path);
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            } catch (Throwable th) {
                cursor.close();
                throw th;
            }
            cursor.close();
        } else {
            AppUtils.log(this.tag, " cursor is null ");
        }

        return source_path;
    }

    /**
     * Lists state-1 rows with no url in every mode. Errors are printed and give the rows read so
     * far.
     */
    public List<HiddenFileInfo> queryFilesWithoutUrl(ContentResolver resolver) {
        Cursor cursor = resolver.query(contentUri, null, "(url is null or url = '')  AND state = ? ", new String[]{"1"}, null);
        List<HiddenFileInfo> fileInfos = new ArrayList();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                AppUtils.log(this.tag, " cursor is not null ");
                while (cursor.moveToNext()) {
                    fileInfos.add(fromCursor(cursor));
                }
            } else {
                AppUtils.log(this.tag, " cursor is null ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return fileInfos;
    }

    /**
     * Reads one page of all rows in every mode and state, oldest first. page counts from 1.
     */
    public List<HiddenFileInfo> queryPagedFiles(ContentResolver resolver, int page, int pageSize) {
        StringBuilder sb = new StringBuilder();
        String sortOrder = "created_time ASC";
        // For example, page 3 with pageSize 20 gives offset 40, so the order string is
        // "created_time ASC limit 20 offset 40".
        int offset = (page - 1) * pageSize;
        sb.append(sortOrder);
        sb.append(" limit ");
        sb.append(pageSize);
        sb.append(" offset ");
        sb.append(offset);
        String limit = sb.toString();
        Cursor cursor = resolver.query(contentUri, null, null, null, limit);
        HiddenFileInfo info;
        List<HiddenFileInfo> fileInfos = new ArrayList();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                AppUtils.log(this.tag, " cursor is not null ");
                while (cursor.moveToNext()) {
                    info = fromCursor(cursor);
                    // The two tests cannot both hold: a row with no local path is kept if it has a
                    // url, and a row with a path is kept only if the file there is non-empty. A
                    // page can therefore hold fewer than pageSize items.
                    if (TextUtils.isEmpty(info.getPath()) && !TextUtils.isEmpty(info.getUrl())) {
                        fileInfos.add(info);
                    }
                    if (!TextUtils.isEmpty(info.getPath()) && AppUtils.isFileNonEmpty(info.getPath())) {
                        fileInfos.add(info);
                    }
                }
            } else {
                AppUtils.log(this.tag, " cursor is null ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return fileInfos;
    }

    /**
     * Lists rows of the current mode with state -1, the value the delete-marking methods write,
     * with the most recently updated first.
     */
    public List<HiddenFileInfo> queryFailedFiles(ContentResolver resolver) {
        String[] selectionArgs = {"-1"};
        Cursor cursor = resolver.query(contentUri, null, appendModeClause("state = ? "), selectionArgs, "updated_time DESC");
        List<HiddenFileInfo> fileInfos = new ArrayList();
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        fileInfos.add(fromCursor(cursor));
                    }
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            } catch (Throwable th) {
                cursor.close();
                throw th;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return fileInfos;
    }

    /**
     * Soft-deletes by file_id. It returns false when no row is found, and otherwise whether the
     * state update changed a row.
     */
    public boolean markDeletedByFileId(ContentResolver resolver, String fileId, boolean notify) {
        HiddenFileInfo info = queryByFileId(resolver, fileId);
        if (info == null) {
            return false;
        }
        // The fields are read before the update so the listener callbacks can name the row's
        // directory and path.
        String destdirId = info.getDestdir_id();
        String path = info.getPath();
        String mode = info.getMode();
        // This update matches file_id alone, so rows with the same id in other modes are marked
        // too.
        boolean result = setStateByFileId(resolver, fileId, -1, notify);
        if (result && notify) {
            String currentMode = AppLockManager.INSTANCE.getModeName();
            if ((currentMode == null && mode == null) || (currentMode != null && currentMode.equals(mode))) {
                // Listeners are skipped when the row has no local path, since onFilesRemoved
                // reports paths.
                if (path != null) {
                    List<String> removedPaths = new ArrayList<>();
                    removedPaths.add(path);
                    notifyFilesRemoved(destdirId, removedPaths);
                    notifyDestDirUpdated(destdirId);
                }
            }
        }
        return result;
    }

    /**
     * Marks a file as deleted (state = -1) based on its path.
     * Identification is done by _data.
     */
    public boolean markDeletedByPath(ContentResolver resolver, String path, boolean notifyUI) {
        HiddenFileInfo info = queryByPath(resolver, path);
        if (info == null) {
            return false;
        }

        String destdirId = info.getDestdir_id();
        String mode = info.getMode();

        // The update is limited to rows that have this path and the found row's mode, so a row
        // with the same path in another mode keeps its state.
        boolean result = updateStateByPath(resolver, path, mode, -1, notifyUI);

        if (result && notifyUI) {
            String currentAppMode = AppLockManager.INSTANCE.getModeName();
            boolean isCurrentModeMatch = (currentAppMode == null && mode == null) || (currentAppMode != null && currentAppMode.equals(mode));

            if (isCurrentModeMatch) {
                List<String> removedPaths = new ArrayList<>();
                removedPaths.add(path);
                notifyFilesRemoved(destdirId, removedPaths);
                notifyDestDirUpdated(destdirId);
            }
        }
        return result;
    }

    /**
     * Sets state on every row with this file_id in any mode. notifyChange is sent whenever notify
     * is true.
     */
    public boolean setStateByFileId(ContentResolver resolver, String fileId, int state, boolean notify) {
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(state));
        values.put("updated_time", String.valueOf(System.currentTimeMillis()));
        Uri uri = contentUri;
        int result = resolver.update(uri, values, "file_id = ? ", new String[]{fileId});
        if (notify) {
            resolver.notifyChange(uri, null);
        }
        if (result <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Updates the state of a record based on path and mode.
     * The mode acts as a filter on the matching records.
     */
    private boolean updateStateByPath(ContentResolver resolver, String path, String mode, int state, boolean notifyUi) {
        ContentValues values = new ContentValues();
        values.put("state", Integer.valueOf(state));
        values.put("updated_time", String.valueOf(System.currentTimeMillis()));

        Uri uri = contentUri;

        StringBuilder sb = new StringBuilder();
        sb.append("_data = ? AND ");
        // A null mode selects SQL NULL only, not the text 'null'. The argument array below has one
        // or two entries to match the one or two placeholders.
        sb.append(mode == null ? "mode IS NULL" : "mode = ?");
        String selection = sb.toString();

        String[] selectionArgs = (mode == null) ? new String[]{path} : new String[]{path, mode};

        int result = resolver.update(uri, values, selection, selectionArgs);

        if (notifyUi) {
            resolver.notifyChange(uri, null);
        }

        return result > 0;
    }

    /**
     * Marks the row complete (state 1). If it belongs to the current mode, listeners get
     * onFileAdded and then onDestDirUpdated, so an item that becomes complete is reported as
     * added.
     */
    public boolean completeByFileId(ContentResolver resolver, String fileId, boolean notify) {
        HiddenFileInfo info = queryByFileId(resolver, fileId);
        if (info == null) {
            return false;
        }
        String itemMode = info.getMode();
        boolean result = setStateByFileId(resolver, fileId, 1, notify);
        if (result && notify) {
            String currentMode = AppLockManager.INSTANCE.getModeName();
            if ((currentMode == null && itemMode == null) || (currentMode != null && currentMode.equals(itemMode))) {
                notifyFileAdded(info.getDestdir_id(), info.getPath());
                notifyDestDirUpdated(info.getDestdir_id());
            }
        }
        return result;
    }

    /**
     * The path-keyed form of completeByFileId. The update is limited to the found row's mode, and
     * the path passed in is reported to listeners.
     */
    public boolean completeByPath(ContentResolver resolver, String path, boolean notify) {
        HiddenFileInfo info = queryByPath(resolver, path);
        if (info == null) {
            return false;
        }
        String itemMode = info.getMode();
        boolean result = updateStateByPath(resolver, path, itemMode, 1, notify);

        if (result && notify) {
            String currentMode = AppLockManager.INSTANCE.getModeName();
            if ((currentMode == null && itemMode == null) || (currentMode != null && currentMode.equals(itemMode))) {
                notifyFileAdded(info.getDestdir_id(), path);
                notifyDestDirUpdated(info.getDestdir_id());
            }
        }
        return result;
    }

    /**
     * Writes fromDestDir as the new dest_dir of the row with this file_id and the found row's
     * mode.
     */
    public boolean moveByFileId(ContentResolver resolver, String fromDestDir, String fileId, boolean notify) {
        HiddenFileInfo info = queryByFileId(resolver, fileId);
        if (info == null) {
            return false;
        }
        String originalDestDir = info.getDestdir_id();
        String itemMode = info.getMode();

        ContentValues values = new ContentValues();
        values.put("dest_dir", fromDestDir);
        values.put("updated_time", String.valueOf(System.currentTimeMillis()));

        Uri uri = contentUri;
        StringBuilder sb = new StringBuilder();
        sb.append("file_id = ? AND ");
        sb.append(itemMode == null ? "mode IS NULL" : "mode = ?");
        String selection = sb.toString();
        String[] selectionArgs = itemMode == null ? new String[]{fileId} : new String[]{fileId, itemMode};
        // With a null mode the selection has a single placeholder, so only fileId is bound.
        boolean result = resolver.update(uri, values, selection, selectionArgs) > 0;

        // When notify is true, both the old and the new directory are reported regardless of the
        // update result or the item's mode.
        if (notify) {
            resolver.notifyChange(uri, null, false);
            notifyDestDirUpdated(originalDestDir);
            notifyDestDirUpdated(fromDestDir);
        }
        return result;
    }

    /**
     * The path-keyed form of moveByFileId, with the same mode filter and the same notifications.
     */
    public boolean moveByPath(ContentResolver resolver, String fromDestDir, String path, boolean notify) {
        HiddenFileInfo info = queryByPath(resolver, path);
        if (info == null) {
            return false;
        }
        String originalDestDir = info.getDestdir_id();
        String itemMode = info.getMode();

        ContentValues values = new ContentValues();
        values.put("dest_dir", fromDestDir);
        values.put("updated_time", String.valueOf(System.currentTimeMillis()));

        Uri uri = contentUri;
        StringBuilder sb = new StringBuilder();
        sb.append("_data = ? AND ");
        sb.append(itemMode == null ? "mode IS NULL" : "mode = ?");
        String selection = sb.toString();

        String[] selectionArgs = itemMode == null ? new String[]{path} : new String[]{path, itemMode};
        boolean result = resolver.update(uri, values, selection, selectionArgs) > 0;
        if (notify) {
            resolver.notifyChange(uri, null, false);
            notifyDestDirUpdated(originalDestDir);
            notifyDestDirUpdated(fromDestDir);
        }
        return result;
    }

    /**
     * Gives every row with a null dest_dir, across all modes, the new directory name. Also retags
     * those rows with the current mode, moving them into whichever mode is active when this runs.
     */
    public boolean assignDestDirToOrphans(ContentResolver resolver, String newDestDirName, boolean notify) {
        ContentValues values = new ContentValues();
        values.put("dest_dir", newDestDirName);
        values.put("updated_time", String.valueOf(System.currentTimeMillis()));
        // A null current mode is stored as SQL NULL, which buildModeClause still matches.
        values.put("mode", AppLockManager.INSTANCE.getModeName());

        Uri uri = contentUri;
        String selection = "dest_dir is null ";
        int result = resolver.update(uri, values, selection, null);
        boolean success = result > 0;

        if (notify) {
            resolver.notifyChange(uri, null, false);
            notifyDestDirUpdated(newDestDirName);
        }
        return success;
    }
}
