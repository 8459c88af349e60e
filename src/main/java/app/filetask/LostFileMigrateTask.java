/*
 * Moves directory and hidden-file rows from a legacy SQLite database into the current content
 * provider, and moves the local files they name into the app's internal image directory.
 * doInBackground reads the dir table before the hidden table, so destination directories exist
 * before hidden rows refer to them. Rows that carry a url are collected and batch-saved after the
 * loop. The counters and copiedFiles are written by the background thread, and deliverResult reads
 * copiedFiles on the main thread after the task ends. The listener hears about each found and each
 * migrated path during the run, then success or failure at the end.
 */
package app.filetask;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvaro.terence.sneaker.R;
import com.callalin.application.SneakerApplication;
import com.callalin.info.CopyInfo;
import com.callalin.provider.domain.DirectoryInfo;
import com.callalin.provider.domain.HiddenFileInfo;
import com.tencent.bugly.crashreport.CrashReport;

import app.file.FileEventBus;

import copy.MigrationListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;
import app.filesync.actions.CopyInfoFactory;
import app.storage.ExternalStorageProvider;
import app.storage.InternalStorageProvider;
import util.AppUtils;
import app.util.FileTypeUtil;
import app.util.RestoreDbHelper;
import contract.HiddenFileContract;

public class LostFileMigrateTask extends AsyncTask<Void, Double, CopyInfo> {

    private final String logTag = "ModernFindLostFileTask";
    MigrationListener listener;
    /**
     * Per-run tallies filled during doInBackground and used only in log lines.
     */
    int insertedDirs = 0;
    int skippedDirs = 0;
    int insertedHidden = 0;
    int skippedDuplicate = 0;
    int cloudQueued = 0;
    int movedFiles = 0;
    int moveFailed = 0;
    int missingSource = 0;
    int droppedFiles = 0;
    /**
     * Set by insertHiddenRecord when anything inside it throws; reset to false before each call so
     * that one failure does not mark later items.
     */
    boolean insertFailed = false;
    /**
     * Fixed id sent with copiedFiles to the file event bus after a successful run.
     */
    String batchId = "d3e7ccfd87d24628bb752d3994aa1750";
    /**
     * Items actually migrated: local files whose record insert succeeded, plus every url-based
     * item appended after the loop.
     */
    List copiedFiles = new ArrayList();
    String rootDir;

    public LostFileMigrateTask(String rootDir, MigrationListener listener) {
        this.rootDir = rootDir;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CopyInfo doInBackground(Void... voids) {
        // Any exception escaping the steps below is reported to the crash reporter and returned as
        // code -1002 with its message, so the listener receives onFailure.
        try {
            Context context = SneakerApplication.getInstance();
            ContentResolver resolver = context.getContentResolver();
            InternalStorageProvider insp = InternalStorageProvider.INSTANCE;
            insp.ensureDirectories(context);
            ExternalStorageProvider esp = ExternalStorageProvider.INSTANCE;
            String legacyBase = esp.getDatabasePath(context);
            // The legacy database is expected at the external database path joined with
            // sneaker.db.
            String legacyDbPath = legacyBase + File.separator + "sneaker.db";
            String modernImageDir = insp.getImagePath(context);
            AppUtils.log(logTag, "Migration start. legacyDbPath=" + legacyDbPath + ", modernImageDir=" + modernImageDir);

            File legacyDb = new File(legacyDbPath);
            // A missing legacy database counts as success with code 0, so the listener still gets
            // onSuccess and the event bus receives an empty copiedFiles.
            if (!legacyDb.exists()) {
                AppUtils.log(logTag, "Legacy DB not found. Nothing to migrate.");
                return CopyInfoFactory.createInfoWithCode(0);
            }

            RestoreDbHelper helper = new RestoreDbHelper(context, legacyDbPath);
            List cloudFiles = new ArrayList();
            Cursor dirCursor = null;
            Cursor hiddenCursor = null;

            try {
                // Directories are migrated before hidden rows, so the existence check at the
                // placeholder step finds them.
                dirCursor = helper.database.rawQuery("SELECT * FROM dir", null);
                if (dirCursor != null) {
                    AppUtils.log(logTag, "Begin directory migration. totalRows=" + dirCursor.getCount());
                    while (dirCursor.moveToNext()) {
                        DirectoryInfo dir = DirectoryRepository2.getInstance().cursorToDirectoryInfo(dirCursor);
                        // Skips rows with no id. A directory whose id already exists is never
                        // overwritten, so running the migration again adds no duplicates.
                        if (dir != null && !TextUtils.isEmpty(dir.getDirId())) {
                            boolean exists = DirectoryRepository2.getInstance().directoryExists(resolver, dir.getDirId());
                            if (!exists) {
                                // A legacy row with no type is stored as GALLERY.
                                if (TextUtils.isEmpty(dir.getDirectoryType())) {
                                    dir.setDirectoryType("GALLERY");
                                }
                                boolean inserted = DirectoryRepository2.getInstance().insertOrUpdateDirectory(resolver, dir, true);
                                // Only a true result counts; a false insert is counted neither as
                                // inserted nor as skipped.
                                insertedDirs += (inserted ? 1 : 0);
                                AppUtils.log(logTag, "Insert dir dirId=" + dir.getDirId() + " name=" + dir.getDirectoryName() + " result=" + inserted);
                            } else {
                                skippedDirs += 1;
                                AppUtils.log(logTag, "Skip existing dir dirId=" + dir.getDirId());
                            }
                        } else {
                            AppUtils.log(logTag, "Skip dir: invalid row or empty dirId");
                        }
                    }
                    AppUtils.log(logTag, "Directory migration finished. inserted=" + insertedDirs + ", skipped=" + skippedDirs);
                }
            } finally {
                // Closes the cursor in finally even if the loop throws; the exception still
                // reaches the outer catch and fails the run.
                if (dirCursor != null) dirCursor.close();
            }

            try {
                hiddenCursor = helper.database.rawQuery("SELECT * FROM hidden", null);
                if (hiddenCursor != null) {
                    AppUtils.log(logTag, "Begin hidden migration. totalRows=" + hiddenCursor.getCount());
                    while (hiddenCursor.moveToNext()) {
                        HiddenFileInfo item = HiddenFileDao.getInstance().fromCursor(hiddenCursor);
                        if (item == null || TextUtils.isEmpty(item.getFileId())) {
                            AppUtils.log(logTag, "Skip hidden: invalid row or empty fileId");
                            continue;
                        }
                        // onFileFound fires before the duplicate and validity checks, so rows that
                        // are later skipped or dropped are still reported as found.
                        if(listener != null) {
                            String path = item.getPath();
                            if(!TextUtils.isEmpty(path)){
                                listener.onFileFound(path);
                            }
                        }
                        // Deduplicates by fileId, so a rerun skips rows migrated earlier instead
                        // of inserting them again.
                        boolean exists = HiddenFileDao.getInstance().existsByFileId(resolver, item.getFileId());
                        if (exists) {
                            skippedDuplicate += 1;
                            AppUtils.log(logTag, "Skip hidden duplicate fileId=" + item.getFileId());
                            continue;
                        }
                        // When a row names a destination id that does not exist, a placeholder
                        // directory titled with the lost-file string is created under that same
                        // id, so the record still points at a real directory.
                        if (!TextUtils.isEmpty(item.getDestdir_id()) && !DirectoryRepository2.getInstance().directoryExists(resolver, item.getDestdir_id())) {
                            DirectoryInfo dir = new DirectoryInfo(context.getString(R.string.lost_file_name));
                            dir.setDirId(item.getDestdir_id());
                            dir.setDirectoryType("GALLERY");
                            DirectoryRepository2.getInstance().insertOrUpdateDirectory(resolver, dir, true);
                            AppUtils.log(logTag, "Create missing dest dir dirId=" + item.getDestdir_id());
                        }
                        String src = item.getPath();
                        // A url takes precedence over a local path: the path is cleared and the
                        // local file is left unmoved, and the item waits for the batch insert.
                        if(!TextUtils.isEmpty(item.getUrl())){
                            item.setPath("");
                            cloudFiles.add(item);
                            cloudQueued += 1;
                            AppUtils.log(logTag, "Queued cloud hidden by url fileId=" + item.getFileId());
                            continue;
                        }
                        if (TextUtils.isEmpty(src)) {
                            droppedFiles += 1;
                            AppUtils.log(logTag, "Drop hidden: empty path and empty url fileId=" + item.getFileId());
                            continue;
                        }
                        // A path whose file no longer exists is dropped without writing a record.
                        File srcFile = new File(src);
                        if (!srcFile.exists()) {
                            droppedFiles += 1;
                            AppUtils.log(logTag, "Drop hidden: url empty and source missing fileId=" + item.getFileId() + " path=" + src);
                            continue;
                        }
                        File targetDir = new File(modernImageDir);
                        if (!targetDir.exists()) {
                            targetDir.mkdirs();
                        }
                        String fileName = srcFile.getName();
                        // Picks a free name in the target directory so an existing file is never
                        // overwritten.
                        File targetFile = uniqueFile(targetDir, fileName);
                        if (!fileName.equals(targetFile.getName())) {
                            AppUtils.log(logTag, "Name collision. Using unique name: " + targetFile.getName());
                        }
                        boolean moved = moveFile(srcFile, targetFile);
                        if (!moved) {
                            // renameTo fails when source and target are on different file systems;
                            // the fallback copies the file and then deletes the source.
                            try {
                                copyFile(srcFile, targetFile);
                                srcFile.delete();
                                moved = true;
                            } catch (IOException e) {
                                AppUtils.log(logTag, "Copy fallback failed for path=" + src + " err=" + e.getMessage());
                            }
                        }
                        if (!moved) {
                            moveFailed += 1;
                            AppUtils.log(logTag, "Move failed. Skip file path=" + src);
                            continue;
                        }
                        movedFiles += 1;

                        // The record is pointed at the new location before insertion, so _data,
                        // file name and size describe the moved file.
                        item.setPath(targetFile.getAbsolutePath());
                        item.setFileName(targetFile.getName());
                        item.setFileSize(targetFile.length());
                        String format = item.getFormat();
                        // A missing or non-media format is recovered from decodeBase64Head of the
                        // new file name, then from getFileKey if that result is still empty or not
                        // a media type.
                        if (TextUtils.isEmpty(format) || !FileTypeUtil.isMediaFile(format)) {
                            String decode = AppUtils.decodeBase64Head(targetFile.getName());
                            if (TextUtils.isEmpty(decode) || !FileTypeUtil.isMediaFile(decode)) {
                                decode = AppUtils.getFileKey(targetFile);
                            }
                            item.setFormat(decode);
                        }

                        // insertHiddenRecord reports and swallows its own errors and sets
                        // insertFailed. A failed insert moves the file back to its source and the
                        // item is not counted.
                        insertFailed = false;
                        insertHiddenRecord(resolver, item, item.getPath());
                        if (insertFailed) {
                            movedFiles -= 1;
                            moveFailed += 1;
                            // Restores with the same rename-then-copy order as the forward move;
                            // if both fail, the file stays in the image directory with no record.
                            if (!moveFile(targetFile, srcFile)) {
                                try {
                                    copyFile(targetFile, srcFile);
                                    targetFile.delete();
                                } catch (IOException e) {
                                    AppUtils.log(logTag, "Restore failed for path=" + src + " err=" + e.getMessage());
                                }
                            }
                            AppUtils.log(logTag, "Insert failed. Skip file path=" + src);
                            continue;
                        }
                        insertedHidden += 1;
                        copiedFiles.add(item);
                        if(listener != null) {
                            listener.onFileMigrated(item.getPath());
                        }
                    }
                    AppUtils.log(logTag, "Hidden migration finished. inserted=" + insertedHidden
                            + ", skippedDuplicate=" + skippedDuplicate
                            + ", cloudQueued=" + cloudQueued
                            + ", moved=" + movedFiles
                            + ", moveFailed=" + moveFailed
                            + ", missingSource=" + missingSource
                            + ", dropped=" + droppedFiles);
                }
            } finally {
                if (hiddenCursor != null) hiddenCursor.close();
                // The helper is closed in the same finally as the second cursor, once both tables
                // have been read.
                helper.close();
            }

            // Cloud items are added to copiedFiles before saving; if saveCloudFiles throws, the
            // run fails and deliverResult does not broadcast copiedFiles.
            if (!cloudFiles.isEmpty()) {
                AppUtils.log(logTag, "Batch inserting cloud items count=" + cloudFiles.size());
                copiedFiles.addAll(cloudFiles);
                HiddenFileDao.getInstance().saveCloudFiles(resolver, cloudFiles);
            }

            AppUtils.log(logTag, "Migration completed successfully.");
            return CopyInfoFactory.createInfoWithCode(0);
        } catch (Exception e) {
            CopyInfo info = CopyInfoFactory.createInfoWithCode(-1002);
            info.setMsg(e.getMessage());
            CrashReport.postCatchedException(e);
            return info;
        }
    }

    /**
     * Returns the first free name: "a.jpg", then "a_1.jpg", "a_2.jpg" and so on. A name with no
     * dot, or a leading dot only, gets the suffix at the end, as in ".nomedia_1".
     */
    private static File uniqueFile(File dir, String fileName) {
        File target = new File(dir, fileName);
        if (!target.exists()) return target;
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String ext = dot > 0 ? fileName.substring(dot) : "";
        int index = 1;
        while (true) {
            File candidate = new File(dir, base + "_" + index + ext);
            if (!candidate.exists()) return candidate;
            index++;
        }
    }

    /**
     * Creates missing parent directories, then relies on renameTo, whose false result lets the
     * caller fall back to copyFile.
     */
    private static boolean moveFile(File src, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return src.renameTo(target);
    }

    /**
     * Copies in 16 KB chunks and syncs the descriptor before closing, so the data is on disk
     * before the caller deletes the source. Errors from reading, writing or syncing propagate
     * after both streams are closed quietly, and the target may be left partly written.
     */
    private static void copyFile(File src, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024 * 16];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.getFD().sync();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * _data is overwritten with updatedPath. A legacy created_time is kept and also used as
     * updated_time. Otherwise both are set to the current time in milliseconds, as a string. Any
     * Throwable is reported and swallowed, so one bad record does not stop the loop, and
     * insertFailed is set.
     */
    private void insertHiddenRecord(ContentResolver resolver, HiddenFileInfo info, String updatedPath) {
        try {
            ContentValues values = HiddenFileDao.getInstance().toContentValues(info, true);
            values.put("_data", updatedPath);
            if (!TextUtils.isEmpty(info.getCreated_time())) {
                values.put("created_time", info.getCreated_time());
                values.put("updated_time", info.getCreated_time());
            } else {
                String now = String.valueOf(System.currentTimeMillis());
                values.put("created_time", now);
                values.put("updated_time", now);
            }
            resolver.insert(HiddenFileContract.CONTENT_URI, values);
            // Refreshes the destination directory's cover and count after every single insert, not
            // once per batch.
            DirectoryRepository2.getInstance().refreshDirectoryCoverAndCountWithExtra(resolver, info.getDestdir_id(), "");
        } catch (Throwable ignored) {
            insertFailed = true;
            CrashReport.postCatchedException(ignored);
        }
    }


    @Override
    protected void onPostExecute(CopyInfo copyInfo) {
        deliverResult(copyInfo);
    }

    /**
     * Runs on the main thread. Success notifies the listener and then publishes copiedFiles under
     * batchId, while failure passes the CopyInfo on. A null listener means nothing is published
     * either.
     */
    protected void deliverResult(final CopyInfo copyInfo) {
        if (this.listener != null) {
            if (copyInfo.isSuccessful()) {
                this.listener.onSuccess(copyInfo);
                FileEventBus.getInstance().notifyFilesHidden(batchId, copiedFiles);
            } else {
                this.listener.onFailure(copyInfo);
            }
        }
    }


}
