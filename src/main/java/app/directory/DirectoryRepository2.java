/*
 * Stores and reads folder records in a content provider at DirUri.CONTENT_URI, and keeps each
 * folder's file count and cover in step with the hidden files filed under it. Most list queries
 * add a clause for the app-lock mode in effect at call time, while the writes keyed on dir_id
 * reach that dir_id in every mode. insertOrUpdateDirectory can keep one row per mode for a dir_id,
 * so several rows may share a dir_id. The single instance registers with HiddenFileDao when first
 * built; after that, its file-added, files-removed and count-changed callbacks call refreshCover
 * and refreshFileCount. Deletion is logical: rows get state -1 and stay in the table, while
 * readers mostly ask for state 1.
 */
package app.directory;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import com.callalin.application.SneakerApplication;
import com.callalin.lock.app.AppLockManager;
import com.callalin.provider.domain.DirectoryInfo;
import com.callalin.provider.domain.HiddenFileInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import contract.DirUri;
import util.AppUtils;
import app.util.ErrorReporter;
import app.util.PreferenceHelper;

/**
 * Only one instance exists, made through getInstance; its private constructor registers it as a
 * listener on HiddenFileDao.
 */
public class DirectoryRepository2 implements HiddenFileDao.DestDirListener {
    /**
     * getSimpleName gives "DirectoryRepository2", the tag used by every log call here.
     */
    private final String tag = getClass().getSimpleName();


    /**
     * Every query, update, insert and notifyChange here uses this provider URI. The cursor loaders
     * and querySubDirectories name DirUri.CONTENT_URI directly, which is the same value.
     */
    private static final Uri directoryUri = DirUri.CONTENT_URI;

    /**
     * Read and written only inside getInstance, under lock.
     */
    private static volatile DirectoryRepository2 instance = null;
    private static final Object lock = new Object();

    /**
     * Each call takes lock and creates the instance on the first call only, so later calls return
     * the same object.
     */
    public static DirectoryRepository2 getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DirectoryRepository2();
            }
        }
        return instance;
    }

    /**
     * The instance is created once, so it is added as a HiddenFileDao listener once per process.
     */
    private DirectoryRepository2() {

        HiddenFileDao.getInstance().addListener(this);
    }

    // 获取当前模式的WHERE子句
    private static String modeClause() {
        // The clause is built from the mode in effect now, so each query that calls this sees the
        // rows of that mode only. A null mode name matches rows whose mode column is NULL, empty
        // or the text 'null'.
        String mode = AppLockManager.INSTANCE.getModeName();
        if (mode == null) {
            // 处理旧数据 - 匹配空值
            return "(mode IS NULL OR " +
                    "mode = '' OR " +
                    "mode = 'null') ";
        }
        // A mode name of A gives "mode = 'A' ", with the value placed straight into the SQL text
        // rather than bound as an argument.
        return "mode = '" + mode + "' ";
    }

    /**
     * An empty or null where gives the mode clause alone; "state = 1" gives "state = 1 AND mode =
     * 'A' " when the mode is A.
     */
    private static String andModeClause(String where) {
        String m = modeClause();
        return TextUtils.isEmpty(where) ? m : (where + " AND " + m);
    }

    /**
     * --- 使用 ContentResolver 进行数据库操作 ---
     */

    /**
     * @description 插入或更新一个目录记录（可控制是否通知）。
     */
    public boolean insertOrUpdateDirectory(ContentResolver contentResolver, DirectoryInfo info, boolean notifyChange) {
        // Passes force as true; this overload behaves the same as the four-argument one.
        return insertOrUpdateDirectory(contentResolver, info, notifyChange, true);
    }

    /**
     * @description 插入或更新一个目录记录（可控制是否通知）。
     */
    public boolean insertOrUpdateDirectory(ContentResolver contentResolver, DirectoryInfo info, boolean notifyChange, boolean force) {
        // The mode comes from the DirectoryInfo, not from AppLockManager, so the row is written
        // under the mode the caller put on the object.
        String currentMode = info.getMode();

        // 先查询是否存在该目录（不区分模式）
        boolean entryExistsInCurrentMode = queryDirectoryById(contentResolver, info.getDirId()) != null;

        // The existence check above asks by dir_id alone, so a dir_id that has a row in any mode
        // takes the update path below.
        boolean result;
        // toContentValues leaves out created_date, updated_date and cover_path, so updates never
        // change the creation time or the cover; the branches below add the date columns they
        // need.
        ContentValues values = toContentValues(info);

        new StringBuilder().append("insertOrUpdateDir: directory info ").append(info)
                .append(", specific entry exists: ").append(entryExistsInCurrentMode);

        // No row has this dir_id in any mode, so a fresh row is inserted.
        if (!entryExistsInCurrentMode) {
            // 不存在，需要插入新记录

            // 确保创建时间存在
            if (TextUtils.isEmpty(info.getCreatedDate())) {
                // With no creation date on the object, the row gets the current time in
                // milliseconds as a long; otherwise the object's string value is stored as is.
                values.put("created_date", System.currentTimeMillis());
            } else {
                values.put("created_date", info.getCreatedDate());
            }

            // uid 为空时记录警告
            if (TextUtils.isEmpty(info.getUid())) {
                Log.w(tag, "Inserting directory without UID: " + info.getDirId());
            }

            // Insert reports success by returning a row URI, so a null URI counts as failure.
            Uri uri = contentResolver.insert(directoryUri, values);
            result = uri != null;
            AppUtils.log(tag, " insert new entry for mode " + currentMode + " result: " + result);
        } else {
            // 已存在，更新当前模式下的记录
            values.put("updated_date", System.currentTimeMillis());
            // With a null mode, this matches NULL, '' or the literal 'null', as modeClause does.
            String selection = "dir_id = ? AND " +
                    (currentMode == null ? "(mode IS NULL OR " +
                            "mode = '' OR mode = 'null')" :
                            "mode = ?");

            // The argument count follows the selection: one argument (dir_id) for the null-mode
            // form, two (dir_id, mode) when a mode is named.
            String[] selectionArgs = currentMode == null ?
                    new String[]{info.getDirId()} :
                    new String[]{info.getDirId(), currentMode};

            // Only the row of this one mode is touched; rows of the same dir_id in other modes
            // keep their values.
            int updated = contentResolver.update(directoryUri, values, selection, selectionArgs);
            result = updated > 0;
            if (!result) {
                // 当前模式下没有该记录，插入新记录
                values.remove("updated_date");
                if (TextUtils.isEmpty(info.getCreatedDate())) {
                    values.put("created_date", System.currentTimeMillis());
                } else {
                    values.put("created_date", info.getCreatedDate());
                }
                // Reached when the dir_id exists only under other modes. updated_date was removed
                // above, so the new row carries a creation date and no update date.
                result = contentResolver.insert(directoryUri, values) != null;
            }
            AppUtils.log(tag, " update existing entry for mode " + currentMode + " result: " + result);
        }
        // notifyChange is sent whether or not the write worked, with syncToNetwork set to false.
        if (notifyChange) contentResolver.notifyChange(directoryUri, null, false);

        if (result) {
            AppUtils.log(tag, " insert or update success for mode " + currentMode);
        }

        return result;
    }



    /**
     * @description 删除一个目录记录。
     */
    public boolean deleteDirectoryRecursively(ContentResolver contentResolver, String dirId, boolean notifyChange) {
        // 删除所有模式下的这个 dirId
        AppUtils.log(tag, "Logically deleting dirId: " + dirId + " across all modes.");

        // 首先标记目录中的所有文件为删除状态
        boolean deleted = HiddenFileDao.getInstance().deleteByDestDir(contentResolver, dirId, false);
        new StringBuilder().append("Result of deleting files in dir ").append(dirId).append(": ").append(deleted);

        // 然后标记目录本身为删除状态
        boolean result = updateDirState(contentResolver, dirId, -1, false);
        new StringBuilder().append("Result of updating dir state for ").append(dirId).append(": ").append(result);

        // 查询并递归删除所有子目录
        Cursor cursor = null;
        // The folder's files and its own rows are marked first. Each call sets state -1 on its
        // dir_id before looking for children, so a row already visited no longer matches state = 1
        // and a visit is not repeated. Children are found by parent_dir_id in any mode.
        try {
            String selection = "parent_dir_id = ? AND " +
                    "state = ? AND " +
                    "dir_id IS NOT NULL AND " +
                    "dir_id != \"\"";
            String[] selectionArgs = new String[]{
                    dirId,
                    String.valueOf(1)
            };

            cursor = contentResolver.query(
                    directoryUri,
                    null,
                    selection,
                    selectionArgs,
                    null
            );

            // Each child goes through this same method with notifyChange false, so its files, its
            // rows and its own children are marked before the next sibling is read.
            if (cursor != null && cursor.moveToFirst()) {
                AppUtils.log(tag, "Found " + cursor.getCount() + " subdirectories to delete recursively.");

                // 递归删除每个子目录
                do {
                    DirectoryInfo subDir = cursorToDirectoryInfo(cursor);
                    // 传递false，但我们会在最后统一通知
                    deleteDirectoryRecursively(contentResolver, subDir.getDirId(), false);
                } while (cursor.moveToNext());
            } else {
                AppUtils.log(tag, "No subdirectories found to delete recursively.");
            }

        } catch (Exception e) {
            Log.e(tag, "Error deleting subdirectories: " + e.getMessage());
            ErrorReporter.reportException(e);
        } finally {
            // The cursor is closed after the whole subtree has been handled, including when the
            // child query or a recursive call throws; the exception is reported and not rethrown.
            if (cursor != null) cursor.close();
        }

        // Only the top call can send the notification, since every recursive call passes false.
        if (notifyChange) contentResolver.notifyChange(directoryUri, null);

        // The result tells only whether this folder's own rows were updated; the results for files
        // and children are not combined into it.
        return result;
    }

    /**
     * @description 更新一个目录的状态。
     */
    public boolean updateDirState(ContentResolver contentResolver, String dirId, int state, boolean notify) {
        // 更新所有模式下的这个 dirId 的状态
        ContentValues values = new ContentValues();
        // Matches on dir_id only, so every mode's row for this folder gets the new state and a
        // fresh updated_date. The code here uses 1 for enabled and -1 for deleted.
        values.put("state", state);
        values.put("updated_date", System.currentTimeMillis());

        String selection = "dir_id = ?";
        String[] selectionArgs = new String[]{dirId};

        int result = contentResolver.update(directoryUri, values, selection, selectionArgs);
        AppUtils.log(tag, "updateDirState for dir " + dirId + " (all modes) to state " + state + ". Result count: " + result);
        if (notify) contentResolver.notifyChange(directoryUri, null);

        return result > 0;
    }

    /**
     * @description 将一个目录设置为启用状态。
     */
    public boolean enableDirectory(ContentResolver contentResolver, String dirId, boolean notify) {
        // 更新所有模式下的这个 dirId 的状态，表示目录被启用
        boolean result = updateDirState(contentResolver, dirId, 1, false);
        // updateDirState is called with notify false, so this flag decides the single
        // notification.
        if (notify) contentResolver.notifyChange(directoryUri, null);
        return result;
    }

    /**
     * @description 查询当前模式下所有状态正常的目录。
     */
    public List<DirectoryInfo> queryAllDirectories(ContentResolver contentResolver) {
        // Active rows of the current mode only, oldest first by created_date.
        String selection = andModeClause(
                "state = 1"
        );
        Cursor cursor = contentResolver.query(
                directoryUri,
                null,
                selection,
                null,
                "created_date ASC"
        );
        List<DirectoryInfo> directories = new ArrayList<>();
        // A dir_id already added is skipped, so with the ascending sort the earliest row for a
        // dir_id is the one kept; rows with an empty dir_id are dropped.
        Set<String> dirIds = new HashSet<>(); // 用于跟踪已添加的目录ID

        try {
            if (cursor != null && cursor.getCount() > 0) {
                AppUtils.log(tag, " queryAllFolder cursor is not null for current mode");
                while (cursor.moveToNext()) {
                    DirectoryInfo dirInfo = cursorToDirectoryInfo(cursor);
                    if (dirInfo != null &&
                            !TextUtils.isEmpty(dirInfo.getDirId()) &&
                            !dirIds.contains(dirInfo.getDirId())) {
                        dirIds.add(dirInfo.getDirId());
                        directories.add(dirInfo);
                    }
                }
            } else {
                AppUtils.log(tag, " queryAllFolder cursor is null or empty for current mode");
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return directories;
    }

    /**
     * @description 查询所有 dir_id 不为空的目录（不区分状态和模式）。
     */
    public List<DirectoryInfo> queryAllDirectoriesAllStates(ContentResolver contentResolver) {
        // No state or mode filter and no de-duplication, so one folder with rows in two modes, or
        // a deleted folder, shows up here too.
        Cursor cursor = contentResolver.query(
                directoryUri,
                null,
                "dir_id IS NOT NULL AND dir_id != \"\"",
                null,
                "created_date ASC"
        );
        List<DirectoryInfo> directories = new ArrayList<>();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                AppUtils.log(tag, " queryAllFolderAllStates cursor is not null for current mode");
                while (cursor.moveToNext()) {
                    directories.add(cursorToDirectoryInfo(cursor));
                }
            } else {
                AppUtils.log(tag, " queryAllFolderAllStates cursor is null or empty for current mode");
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return directories;
    }

    /**
     * @description 查询指定UID的所有目录 (不区分状态)。
     */
    public List<DirectoryInfo> queryDirsByUid(ContentResolver contentResolver, String uid) {
        // An empty or null uid returns an empty list without touching the provider. Matches by uid
        // cover every mode and state.
        if (TextUtils.isEmpty(uid)) {
            Log.w(tag, "queryDirsByUid called with empty or null uid.");
            return new ArrayList<>();
        }
        Cursor cursor = contentResolver.query(
                directoryUri,
                null,
                "uid = ?",
                new String[]{uid},
                "created_date ASC"
        );
        List<DirectoryInfo> directories = new ArrayList<>();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                AppUtils.log(tag, "queryDirsByUid: Found " + cursor.getCount() + " dirs for uid: " + uid);
                while (cursor.moveToNext()) {
                    directories.add(cursorToDirectoryInfo(cursor));
                }
            } else {
                AppUtils.log(tag, "queryDirsByUid: No dirs found for uid: " + uid + " or cursor is null.");
            }
        } catch (Exception e) {
            Log.e(tag, "Error querying dirs by UID: " + uid, e);
            ErrorReporter.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return directories;
    }

    /**
     * @description 查询根目录，即 parent_dir_id 为空的目录。
     */
    public List<DirectoryInfo> queryRootDirectories(ContentResolver contentResolver) {
        // 过滤掉 dir_id 为空或空字符串的记录
        String selection = andModeClause(
                "state = ? " +
                        "AND dir_id IS NOT NULL " +
                        "AND dir_id != \"\" " +
                        "AND (parent_dir_id IS NULL " +
                        "OR parent_dir_id = \"\" " +
                        "OR parent_dir_id = 'null')"
        );
        // Binds the one placeholder, state = 1. A root is a row whose parent_dir_id is NULL, empty
        // or the text 'null', in the current mode.
        String[] selectionArgs = new String[]{String.valueOf(1)};
        Cursor cursor = contentResolver.query(
                directoryUri,
                null,
                selection,
                selectionArgs,
                "created_date ASC"
        );
        List<DirectoryInfo> directories = new ArrayList<>();
        Set<String> dirIds = new HashSet<>(); // 用于跟踪已添加的目录ID

        try {
            if (cursor != null && cursor.getCount() > 0) {
                AppUtils.log(tag, " queryRootFolders cursor is not null for current mode");
                while (cursor.moveToNext()) {
                    DirectoryInfo dirInfo = cursorToDirectoryInfo(cursor);
                    if (dirInfo != null &&
                            !TextUtils.isEmpty(dirInfo.getDirId()) &&
                            !dirIds.contains(dirInfo.getDirId())) {
                        dirIds.add(dirInfo.getDirId());
                        directories.add(dirInfo);
                    }
                }
            } else {
                AppUtils.log(tag, " queryRootFolders cursor is null or empty for current mode");
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return directories;
    }

    /**
     * @description 查询指定父目录下的所有子目录。
     */
    public List<DirectoryInfo> querySubDirectories(ContentResolver contentResolver, String parentDirId) {
        List<DirectoryInfo> subDirectories = new ArrayList<>();
        // A null resolver or empty parent returns an empty list before any query, so callers never
        // get null.
        if (contentResolver == null || TextUtils.isEmpty(parentDirId)) { // 检查 parentDirId
            Log.w(tag, "querySubDirectories called with null resolver or empty parentDirId.");
            return subDirectories;
        }

        Cursor cursor = null;
        try {
            String selection = "state = ? " +
                    "AND dir_id IS NOT NULL " +
                    "AND dir_id != \"\" " +
                    "AND parent_dir_id = ?";

            String[] selectionArgs = new String[]{String.valueOf(1), parentDirId};

            // The mode clause is added after the parent filter, so the two bound arguments still
            // line up with the two placeholders: state first, then parentDirId.
            cursor = contentResolver.query(
                    DirUri.CONTENT_URI,
                    null, // 查询所有列
                    andModeClause(selection),
                    selectionArgs,
                    "created_date ASC"
            );

            Set<String> dirIds = new HashSet<>(); // 用于跟踪已添加的目录ID

            if (cursor != null && cursor.getCount() > 0) {
                AppUtils.log(tag, "querySubDirectories found " + cursor.getCount() + " subdirectories for parent " + parentDirId + " in current mode.");
                while (cursor.moveToNext()) {
                    DirectoryInfo dirInfo = cursorToDirectoryInfo(cursor);
                    // 确保目录ID不为空且不在已添加的列表中
                    if (dirInfo != null &&
                            !TextUtils.isEmpty(dirInfo.getDirId()) &&
                            !dirIds.contains(dirInfo.getDirId())) {
                        dirIds.add(dirInfo.getDirId());
                        subDirectories.add(dirInfo);
                    }
                }
            } else {
                AppUtils.log(tag, "querySubDirectories cursor is null or empty for parent " + parentDirId + " in current mode.");
            }
        } catch (Exception e) {
            Log.e(tag, "Error querying subdirectories for parent: " + parentDirId, e);
            ErrorReporter.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return subDirectories;
    }

    /**
     * @param contentResolver ContentResolver 实例
     * @param dirId           要查询的 文件夹ID
     * @description 根据 文件夹ID 查询文件夹信息
     */
    public DirectoryInfo queryDirectoryById(ContentResolver contentResolver, String dirId) {
        // 只匹配 dir_id，不加 uid、state 和 模式过滤
        String selection = "dir_id = ? ";
        // With no mode, state or uid filter, a dir_id held in several modes gives several rows; no
        // sort order is passed, so the provider's order decides which row is returned.
        String[] selectionArgs = new String[]{dirId};

        Cursor cursor = contentResolver.query(
                directoryUri,
                null,
                selection,
                selectionArgs,
                null
        );

        try {
            if (cursor != null && cursor.getCount() > 0) {
                AppUtils.log(tag, " queryFolderById cursor is not null for dirId " + dirId);
                // Only the first row is turned into a DirectoryInfo; null comes back when nothing
                // matches or the read throws.
                if (cursor.moveToFirst()) {
                    return cursorToDirectoryInfo(cursor);
                }
            } else {
                AppUtils.log(tag, " queryFolderById cursor is null or empty for dirId " + dirId);
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * @param contentResolver ContentResolver 实例
     * @param dirName         目录名，用于区分文件夹
     * @description 根据 目录名，当前模式和正常状态 查询文件夹信息
     */
    public DirectoryInfo queryDirectoryByName(ContentResolver contentResolver, String dirName) {
        // A null resolver or empty name returns null with no query. Otherwise the first active row
        // of the current mode with that exact name is returned.
        if (contentResolver == null || TextUtils.isEmpty(dirName)) {
            return null;
        }

        // 查询标准
        String selection = andModeClause(
                "dir_name = ? AND state = ?"
        );
        String[] selectionArgs = new String[]{dirName, String.valueOf(1)};

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    directoryUri,
                    null,
                    selection,
                    selectionArgs,
                    null
            );

            if (cursor != null && cursor.moveToFirst()) {
                return cursorToDirectoryInfo(cursor);
            }
        } catch (Exception e) {
            // Errors here are only logged, not sent to ErrorReporter, and the method then returns
            // null.
            Log.e(tag, "Error querying directory by name: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * @description 查询所有需要上传的文件夹。(sync_to_cloud 为 0 且 state 为 1)
     */
    public List<DirectoryInfo> queryNotUploadedDirectories(ContentResolver contentResolver) {
        // sync_to_cloud 0 and state 1 across all modes and parents; every matching row is
        // returned, with no de-duplication.
        String selection = "sync_to_cloud = ? " +
                "AND state = ? ";

        String[] selectionArgs = new String[]{
                String.valueOf(0),
                String.valueOf(1)
        };

        Cursor cursor = contentResolver.query(
                directoryUri,
                null,
                selection,
                selectionArgs,
                null
        );

        List<DirectoryInfo> directories = new ArrayList<>();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                AppUtils.log(tag, " queryNotUploadedFolder cursor is not null ");
                while (cursor.moveToNext()) {
                    DirectoryInfo dirInfo = cursorToDirectoryInfo(cursor);
                    directories.add(dirInfo);
                }
            } else {
                AppUtils.log(tag, " queryNotUploadedFolder cursor is null ");
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return directories;
    }

    /**
     * @description 查询指定目录下所有需要上传的文件夹的数量。(sync_to_cloud 为 0 且 state 为 1)
     */
    public int countNotUploadedDirectories(ContentResolver contentResolver, String parentDirId) {
        Cursor cursor = null;
        try {
            String selection;
            String[] selectionArgs;
            // An empty or null parent counts root folders, where parent_dir_id is NULL, empty or
            // 'null'; otherwise it counts direct children of that parent. Neither form filters by
            // mode.
            if (TextUtils.isEmpty(parentDirId)) {
                // 查询根文件夹 (parent_dir_id 为空)
                selection = "sync_to_cloud = ? " +
                        "AND state = ? " +
                        "AND (parent_dir_id IS NULL " +
                        "OR parent_dir_id = '' " +
                        "OR parent_dir_id = 'null')";
                selectionArgs = new String[]{
                        String.valueOf(0),
                        String.valueOf(1)
                };
            } else {
                // 查询子文件夹
                selection = "sync_to_cloud = ? " +
                        "AND state = ? " +
                        "AND parent_dir_id = ?";
                selectionArgs = new String[]{
                        String.valueOf(0),
                        String.valueOf(1),
                        parentDirId
                };
            }
            // Projecting count(*) makes the provider return one row whose first column holds the
            // total.
            cursor = contentResolver.query(directoryUri, new String[]{"count(*)"}, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(tag, "Error querying not uploaded folder count: " + e.getMessage());
            ErrorReporter.reportException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        // Zero is returned when the cursor is null, has no row, or the query throws.
        return 0;

    }

    /**
     * 更新目录文件夹文件的数量
     */
    public boolean updateFileCount(ContentResolver contentResolver, String dirId, int count, boolean notify) {
        // The count is written to every mode's row for dirId, and updated_date is left unchanged.
        ContentValues values = new ContentValues();
        values.put("file_count", count);

        String selection = "dir_id = ?";
        String[] selectionArgs = new String[]{dirId};

        int num = contentResolver.update(directoryUri, values, selection, selectionArgs);
        boolean result = num > 0;

        AppUtils.log(tag, " update count result for dirId " + dirId + " (all modes): " + result);
        if (notify) contentResolver.notifyChange(directoryUri, null);

        return result;
    }

    /**
     * 更新目录封面
     */
    public boolean updateCoverPath(ContentResolver contentResolver, String dirId, String coverPath, boolean notify) {
        // Writes cover_path for every mode's row of this dirId without changing updated_date; a
        // null path stores SQL NULL.
        ContentValues values = new ContentValues();
        values.put("cover_path", coverPath);

        String selection = "dir_id = ?";
        String[] selectionArgs = new String[]{dirId};

        int num = contentResolver.update(directoryUri, values, selection, selectionArgs);
        boolean result = num > 0;

        AppUtils.log(tag, " update cover result for dirId " + dirId + " (all modes): " + result);
        if (notify) contentResolver.notifyChange(directoryUri, null);

        return result;
    }

    /**
     * 更新文件夹上传状态以及 uid
     */
    public boolean updateDirSyncState(ContentResolver contentResolver, String dirId, String uid, int syncToCloud, boolean notify) {
        // Sets the upload flag and the owning uid together on every mode's row for dirId and
        // stamps updated_date.
        ContentValues values = new ContentValues();
        values.put("sync_to_cloud", syncToCloud);
        values.put("uid", uid);
        values.put("updated_date", System.currentTimeMillis());
        String selection = "dir_id = ?";
        String[] selectionArgs = new String[]{dirId};

        int num = contentResolver.update(directoryUri, values, selection, selectionArgs);
        boolean result = num > 0;

        AppUtils.log(tag, "updateDirSyncState for dir " + dirId + " to state " + syncToCloud + ". Result count: " + num);
        if (notify) contentResolver.notifyChange(directoryUri, null);

        return result;
    }

    /**
     * 按 dirId 和 uid 更新文件夹的状态，不进行模式过滤。
     */
    public boolean updateDirStateByUidAndDirId(ContentResolver contentResolver, String dirId, String uid, int state, boolean notify) {
        // Both keys are needed: an empty dirId or uid returns false before any write.
        if (TextUtils.isEmpty(dirId) || TextUtils.isEmpty(uid)) {
            Log.w(tag, "updateDirStateByUidAndDirId called with empty dirId or uid.");
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("updated_date", System.currentTimeMillis());
        // 更新这个 dirId 和 uid 的状态
        String selection = "dir_id = ? AND " +
                "uid = ?";
        String[] selectionArgs = new String[]{dirId, uid};

        // The notification goes out even when no row matched.
        int rowsAffected = contentResolver.update(directoryUri, values, selection, selectionArgs);
        if (notify) contentResolver.notifyChange(directoryUri, null);

        AppUtils.log(tag, "updateDirStateByUidAndDirId for dir " + dirId + ", user " + uid + " to state " + state + ". Result count: " + rowsAffected);
        return rowsAffected > 0;
    }

    /**
     * 更新文件夹加解密
     */
    public void updateDirLock(ContentResolver context, String dirId, String password, boolean notify) {
        AppUtils.log(tag, "update DirectoryLock for dirId: " + dirId);
        ContentValues values = new ContentValues();
        values.put("dir_password", password);
        // An empty or null password stores is_locked 0 and any other value stores 1, so passing ""
        // both clears the password and unlocks the folder.
        values.put("is_locked", TextUtils.isEmpty(password) ? 0 : 1);

        String selection = "dir_id = ? ";
        String[] selectionArgs = new String[]{dirId};

        // The resolver parameter is named context; the update hits every mode's row for dirId, and
        // its result is only logged.
        int num = context.update(directoryUri, values, selection, selectionArgs);

        boolean result = num > 0;
        AppUtils.log(tag, " update password result = " + result);
        if (notify) context.notifyChange(directoryUri, null);
    }

    /**
     * Lets callers that wrote with notify false send one notification at the end.
     */
    public void notifyDirectoriesChanged(ContentResolver resolver) {
        resolver.notifyChange(directoryUri, null);
    }

    /**
     * @description 统计指定父目录下的子目录数量。
     */
    public int countSubDirectories(ContentResolver contentResolver, String parentDirId) {
        // A null exclusion means the extra dir_id condition is not added.
        return countSubDirectoriesExcluding(contentResolver, parentDirId, null);
    }

    /**
     * @description 统计指定父目录下的子目录数量，排除指定目录ID。
     */
    public int countSubDirectoriesExcluding(ContentResolver contentResolver, String parentDirId, String dirId) {
        // An empty parent returns 0 at once, so root folders cannot be counted through this
        // method.
        if (TextUtils.isEmpty(parentDirId)) return 0;

        Cursor cursor = null;
        try {
            StringBuilder selectionBuilder = new StringBuilder();
            List<String> selectionArgsList = new ArrayList<>();

            // Each placeholder is paired with its argument as the text is built. For parent P
            // excluding D the text reads "parent_dir_id = ? AND state = ? AND dir_id IS NOT NULL
            // AND dir_id != ? AND dir_id != ?" with arguments P, "1", "" and D.
            selectionBuilder.append("parent_dir_id = ? AND ");
            selectionArgsList.add(parentDirId);
            selectionBuilder.append("state = ? AND ");
            selectionArgsList.add(String.valueOf(1));
            selectionBuilder.append("dir_id IS NOT NULL AND ");
            selectionBuilder.append("dir_id != ?");
            selectionArgsList.add("");

            // The exclusion lets a caller count a folder's siblings without the folder itself.
            if (!TextUtils.isEmpty(dirId)) {
                selectionBuilder.append(" AND dir_id != ?");
                selectionArgsList.add(dirId);
            }

            // The mode clause goes at the end and uses no placeholders, so the argument list built
            // above still matches.
            String selection = andModeClause(selectionBuilder.toString());
            String[] selectionArgs = selectionArgsList.toArray(new String[0]);

            cursor = contentResolver.query(
                    directoryUri,
                    new String[]{"dir_id"},
                    selection,
                    selectionArgs,
                    null
            );
            // Counts rows, not distinct dir_ids; only dir_id is projected to keep the cursor
            // small.
            return cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            Log.e(tag, "Error querying subdirectory count: " + e.getMessage());
            ErrorReporter.reportException(e);
        } finally {
            if (cursor != null) cursor.close();
        }

        return 0;
    }

    /**
     * A null cursor yields an empty DirectoryInfo rather than null, so callers' null checks on the
     * result never fire.
     */
    public DirectoryInfo cursorToDirectoryInfo(Cursor cursor) {
        DirectoryInfo dirInfo = new DirectoryInfo();

        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if any of these twelve columns
            // is missing, and query callers catch that through their try blocks.
            String _id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            String dirName = cursor.getString(cursor.getColumnIndexOrThrow("dir_name"));
            String dirId = cursor.getString(cursor.getColumnIndexOrThrow("dir_id"));
            int fileCount = cursor.getInt(cursor.getColumnIndexOrThrow("file_count"));
            String coverPath = cursor.getString(cursor.getColumnIndexOrThrow("cover_path"));
            int state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
            int isLocked = cursor.getInt(cursor.getColumnIndexOrThrow("is_locked"));
            String dirPassword = cursor.getString(cursor.getColumnIndexOrThrow("dir_password"));
            String dirType = cursor.getString(cursor.getColumnIndexOrThrow("dir_type"));
            String uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
            int syncToCloud = cursor.getInt(cursor.getColumnIndexOrThrow("sync_to_cloud"));
            String createdDate = cursor.getString(cursor.getColumnIndexOrThrow("created_date"));

            // 获取 parent_dir_id (可能不存在于老数据)
            int parentDirIdColumnIndex = cursor.getColumnIndex("parent_dir_id");
            // parent_dir_id and mode are looked up with getColumnIndex, which gives -1 when the
            // column is absent; the field then stays null instead of throwing.
            String parentDirId = parentDirIdColumnIndex != -1 ? cursor.getString(parentDirIdColumnIndex) : null;

            // 获取 mode
            int modeColumnIndex = cursor.getColumnIndex("mode");
            String mode = modeColumnIndex != -1 ? cursor.getString(modeColumnIndex) : null;

            dirInfo.setId(_id);
            dirInfo.setCoverUrl(coverPath);
            dirInfo.setDirId(dirId);
            dirInfo.setDirectoryName(dirName);
            dirInfo.setFileCount(fileCount);
            dirInfo.setState(state);
            // Only the stored value 1 reads as locked or synced; 0 and any other number read as
            // false.
            dirInfo.setLocked(isLocked == 1);
            dirInfo.setDirectoryType(dirType);
            dirInfo.setDirPassword(dirPassword);
            dirInfo.setUid(uid);
            dirInfo.setSyncToCloud(syncToCloud == 1);
            dirInfo.setCreatedDate(createdDate);
            dirInfo.setParentDirId(parentDirId);
            dirInfo.setMode(mode);
        }

        return dirInfo;
    }

    /**
     * Holds the fields that inserts and updates both write. _id, cover_path, created_date and
     * updated_date are left for the provider or the caller to set.
     */
    public ContentValues toContentValues(DirectoryInfo dirInfo) {
        ContentValues values = new ContentValues();
        values.put("file_count", dirInfo.getFileCount());
        values.put("dir_id", dirInfo.getDirId());
        values.put("dir_name", dirInfo.getDirectoryName());
        values.put("state", dirInfo.getState());
        values.put("dir_password", dirInfo.getDirPassword());
        values.put("dir_type", dirInfo.getDirectoryType());
        values.put("uid", dirInfo.getUid());
        values.put("sync_to_cloud", dirInfo.isSyncToCloud() ? 1 : 0);
        values.put("is_locked", dirInfo.isLocked() ? 1 : 0);
        values.put("mode", dirInfo.getMode());
        values.put("parent_dir_id", dirInfo.getParentDirId());
        return values;
    }

    /**
     * Called by HiddenFileDao as a listener; an empty folder id is ignored, and the count is
     * refreshed through the application's resolver with notify true.
     */
    @Override
    public void onDestDirUpdated(String destDir) {
        // 当目录下文件数量发生变化时，刷新目录
        if (!TextUtils.isEmpty(destDir)) {
            AppUtils.log(tag, "Directory count changed notification for: " + destDir + " in current mode.");

            // 更新该目录的文件数量
            refreshFileCount(SneakerApplication.getInstance().getContentResolver(), destDir, true);
        }
    }

    /**
     * Both the folder id and the path must be non-empty. The cover is refreshed before the count,
     * so a later notification from the count refresh comes after the new cover is stored.
     */
    @Override
    public void onFileAdded(String destDir, String filePath) {
        // 当目录下有文件添加时，更新目录的封面和文件数量
        if (!TextUtils.isEmpty(destDir) && !TextUtils.isEmpty(filePath)) {
            AppUtils.log(tag, "File added notification for directory: " + destDir + " in current mode.");

            // 更新封面和文件数量
            refreshCover(SneakerApplication.getInstance().getContentResolver(), destDir);
            refreshFileCount(SneakerApplication.getInstance().getContentResolver(), destDir, true);
        }
    }

    /**
     * The count is always refreshed, but the cover only when one of the removed paths equals the
     * stored cover_path.
     */
    @Override
    public void onFilesRemoved(String destDir, List<String> filePaths) {
        // 当目录下有文件被删除时，更新目录的封面和文件数量
        if (!TextUtils.isEmpty(destDir)) {
            AppUtils.log(tag, "File deleted notification for directory: " + destDir + " in current mode.");

            // 检查删除的文件是否包含当前封面
            String currentCover = getCoverPath(SneakerApplication.getInstance().getContentResolver(), destDir);
            // getCoverPath returns "" when no active row exists, so the cover is then reset only
            // if the list itself holds "".
            if (filePaths != null && filePaths.contains(currentCover)) {
                // 如果当前封面被删除，更新封面
                refreshCover(SneakerApplication.getInstance().getContentResolver(), destDir);
            }
            refreshFileCount(SneakerApplication.getInstance().getContentResolver(), destDir, true);
        }
    }


    /**
     * 刷新目录的文件数量
     */
    public void refreshFileCount(ContentResolver resolver, String dirId, boolean notify) {
        // Nothing is written when the folder has no row in any mode, since the count update is
        // inside the existence check.
        int count = HiddenFileDao.getInstance().countByDestDir(resolver, dirId);
        int dirCount = countSubDirectories(resolver, dirId);
        if (this.queryDirectoryById(resolver, dirId) != null) {
            int storeCount = this.queryDirectoryById(resolver, dirId).getFileCount();
            // The stored count follows the folder's contents both ways. The new value is hidden
            // files plus active subdirectories in the current mode. For example, stored 2 with 3
            // files and 1 subdir becomes 4, and so does stored 5.
            if (storeCount != count + dirCount) {
                this.updateFileCount(resolver, dirId, count + dirCount, notify);
            }
        }
    }

    /**
     * 刷新目录的封面
     */
    public void refreshCover(ContentResolver resolver, String dirId) {
        // The cover is whatever path HiddenFileDao returns for this folder, and it is written to
        // every mode's row.
        AppUtils.log(tag, "update Coder");
        // 获取目录中的文件路径作为封面
        String coverPath = HiddenFileDao.getInstance().getSourcePathByDestDir(resolver, dirId);
        AppUtils.log(tag, "new cover =" + coverPath);
        // The write is made with notify false, so any screen update relies on a notification sent
        // by another call.
        updateCoverPath(resolver, dirId, coverPath, false);
    }

    /**
     * 检查文件夹是否已被删除（不区分模式）。
     */
    public boolean isDirectoryDeleted(ContentResolver contentResolver, String dirId) {
        // True when any row for dirId, in any mode, has state -1, even if another mode's row is
        // still active.
        String selection = "dir_id = ? AND " +
                "state = ? ";
        String[] selectionArgs = new String[]{dirId, String.valueOf(-1)};

        Cursor cursor = contentResolver.query(
                directoryUri,
                new String[]{"dir_id"},
                selection,
                selectionArgs,
                null
        );

        if (cursor != null) {
            try {
                return cursor.getCount() > 0;
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 检查是否存在该 dirId 的目录记录（不区分状态和模式）。
     */
    public boolean directoryExists(ContentResolver contentResolver, String dirId) {
        // String.valueOf turns a null dirId into the text "null", so a null id is looked up as
        // that string rather than failing. Any row counts, whatever its state or mode.
        Cursor cursor = contentResolver.query(
                directoryUri,
                null,
                "dir_id = ?",
                new String[]{String.valueOf(dirId)},
                null
        );

        if (cursor != null) {
            try {
                return cursor.getCount() > 0;
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 保存文件夹封面地址
     *
     * @param dirId    文件夹ID
     * @param filePath 文件地址
     */
    public void saveCoverUrl(String dirId, String filePath) {
        // The preference key is "cover_url" followed by the id, so dirId D1 uses "cover_urlD1".
        // This value is kept apart from the cover_path column.
        PreferenceHelper.putString3("cover_url" + dirId, filePath);
    }

    /**
     * 获取文件夹封面路径
     *
     * @return 文件夹ID对应的路径
     */
    public String getCoverUrl(String dirId) {
        // Reads the same key saveCoverUrl writes, using the application instance as the context.
        return PreferenceHelper.getString2("cover_url" + dirId, SneakerApplication.getInstance());
    }

    /**
     * 封面与该文件匹配时清除封面并刷新
     */
    public void clearCoverIfMatches(HiddenFileInfo info, Context context) {
        // The stored preference cover is compared with three forms of the file's location: its
        // path, thumb URL and URL.
        String url = DirectoryRepository2.getInstance().getCoverUrl(info.getDestdir_id());
        // A match on any of the three counts; TextUtils.equals treats two nulls as equal.
        if (TextUtils.equals(url, info.getPath()) ||
                TextUtils.equals(url, info.getThumbUrl()) ||
                TextUtils.equals(url, info.getUrl())) {
            // The preference is cleared to "" before the cover column is recomputed from the
            // folder's remaining files.
            DirectoryRepository2.getInstance().saveCoverUrl(info.getDestdir_id(), "");
            DirectoryRepository2.getInstance().refreshCover(context.getContentResolver(), info.getDestdir_id());
        }
    }

    /**
     * 刷新指定目录的封面和文件数量
     */
    public void refreshDirectoryCoverAndCountWithExtra(ContentResolver contentResolver, String dirId, String coverPath) {
        // An empty id stops here. The cover is refreshed before the count, and the count step
        // notifies only when it writes a new value.
        if (TextUtils.isEmpty(dirId)) {
            return;
        }

        refreshCover(contentResolver, dirId);
        refreshFileCount(contentResolver, dirId, true);
    }

    /**
     * 刷新指定目录的封面和文件数量
     */
    public void refreshDirectoryCoverAndCount(ContentResolver contentResolver, String dirId) {
        // Same order and empty-id guard as the method above.
        if (TextUtils.isEmpty(dirId)) {
            return;
        }

        refreshCover(contentResolver, dirId);
        refreshFileCount(contentResolver, dirId, true);
    }

    /**
     * 当文件删除后，检查是否是封面，如果是封面则需要更新封面
     */
    public void refreshCoverIfRemoved(ContentResolver contentResolver, String dirId, List<String> filePaths) {
        if (TextUtils.isEmpty(dirId)) {
            return;
        }

        // Unlike onFilesRemoved, an empty or null list also resets the cover, so callers can pass
        // no paths to force a new cover.
        String currentCover = DirectoryRepository2.getInstance().getCoverPath(contentResolver, dirId);
        // 列表为空或包含当前封面时，更新封面
        boolean shouldResetCover = AppUtils.isListEmpty(filePaths) || filePaths.contains(currentCover);

        if (shouldResetCover) {
            refreshCover(contentResolver, dirId);
        }
        refreshFileCount(contentResolver, dirId, true);
    }

    /**
     * 创建当前模式下根目录的 CursorLoader
     */
    public CursorLoader createDirectoryCursorLoader(Context mContext) {
        String[] selectionArgs = new String[]{String.valueOf(1)};

        // The mode is read once here; andModeClause reads it again when building the selection,
        // and both are fixed for the loader's lifetime.
        String mode = AppLockManager.INSTANCE.getModeName();
        AppUtils.log(tag, "createDirectoryCursorLoader: mode = " + mode);
        String selection = andModeClause(
                "state = ? " +
                        "AND dir_id IS NOT NULL " +
                        "AND dir_id != \"\" " +
                        "AND (parent_dir_id IS NULL " +
                        "OR parent_dir_id = \"\" " +
                        "OR parent_dir_id = 'null')"
        );
        // Same root filter and order as queryRootDirectories, but loaded in the background; a mode
        // change later needs a new loader to show the other mode's rows.
        return new CursorLoader(
                mContext,
                DirUri.CONTENT_URI,
                null,
                selection,
                selectionArgs,
                "created_date ASC"
        );
    }

    public CursorLoader createSubDirectoryCursorLoader(Context mContext, String dirId) {
        // Children of dirId in the current mode, with state and parent bound as the two arguments
        // in that order.
        String selection = andModeClause(
                "state = ? " +
                        "AND dir_id IS NOT NULL " +
                        "AND dir_id != \"\" " +
                        "AND parent_dir_id = ?"
        );
        String[] selectionArgs = new String[]{String.valueOf(1), dirId};

        return new CursorLoader(
                mContext,
                DirUri.CONTENT_URI,
                null,
                selection,
                selectionArgs,
                "created_date ASC"
        );
    }

    /**
     * Only active rows count, in any mode. The first row's cover_path is returned even when that
     * value is null.
     */
    public String getCoverPath(ContentResolver contentResolver, String dirId) {
        // 查询标准
        String selection = "dir_id = ? AND state = ? ";
        String[] selectionArgs = new String[]{dirId, String.valueOf(1)};

        Cursor cursor = contentResolver.query(
                directoryUri,
                new String[]{"cover_path"},
                selection,
                selectionArgs,
                null
        );

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return cursor.getString(cursor.getColumnIndexOrThrow("cover_path"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // Empty string when there is no active row, the cursor is null, or reading it fails.
        return "";
    }
}
