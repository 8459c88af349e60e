/*
 * Helpers for placing hidden files and checking copies. Path builders put UUID-named files under
 * StorageManager's image directory or under DCIM. CopyInfo builders record source and destination
 * and pre-check a copy for free space, existence, storage location and SAF permission. A
 * content-resolver query gathers a Uri's name, size and optional media columns into a UriFileInfo.
 * The path builders differ mainly in how they handle a failure from StorageManager: some propagate
 * it, and the others report it and return "".
 */
package app.file;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.callalin.application.SneakerApplication;
import com.callalin.info.CopyInfo;
import com.callalin.info.UriFileInfo;
import com.callalin.provider.domain.HiddenFileInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import app.storage.StorageManager;
import util.AppUtils;
import app.util.ErrorReporter;

public abstract class HiddenFileUtil {
    @NonNull
    public static String hiddenFilePathWithExtension(String ext) {
        String fileName = StorageManager.getImagePath() + File.separator + AppUtils.generateUuid() + "." + ext;
        return fileName;
    }

    public static CopyInfo createCopyInfoWithCode(int code) {
        CopyInfo info = new CopyInfo();
        info.setCode(code);
        return info;
    }

    public static CopyInfo createCopyInfoForPaths(String sourcePath, String destPath) {
        CopyInfo info = new CopyInfo();
        info.setSrcPath(sourcePath);
        info.setDestPath(destPath);
        return info;
    }

    /**
     * Checks run in this order and the first failure wins: the source is larger than free external
     * space (-1012), the source is missing (-1000), then SD card access without SAF permission
     * (1000). Otherwise the code stays 0. File.length() is 0 for a missing file, so a missing
     * source passes the space check and ends with -1000.
     */
    public static CopyInfo createCopyInfo(File sourceFile, File hiddenFile) {
        Application app = SneakerApplication.getInstance();
        CopyInfo info = createCopyInfoForPaths(sourceFile.getAbsolutePath(), hiddenFile.getAbsolutePath());
        info.setCode(0);
        long maxFileSize = AppUtils.getAvailableExternalSpace();
        if (sourceFile.length() > maxFileSize) {
            info.setCode(-1012);
            return info;
        }
        if (!AppUtils.fileExists(sourceFile)) {
            info.setCode(-1000);
            return info;
        }
        boolean sourceOnExt = AppUtils.isOnExternalStorage(sourceFile);
        boolean destOnExt = AppUtils.isOnExternalStorage(hiddenFile);
        // Both sides on external storage count as the same disk. In that case the SD card flags
        // and the permission check are skipped.
        info.setInTheSameDisk(false);
        if (sourceOnExt && destOnExt) {
            // same disk,no need check
            info.setInTheSameDisk(true);
        }
        if (!info.isInTheSameDisk()) {
            boolean destIsSdCard = AppUtils.isSupportedFile(app, hiddenFile.getAbsolutePath());
            info.setDestOnSdCard(destIsSdCard);
            boolean sourceIsSdCard = AppUtils.isSupportedFile(app, sourceFile.getAbsolutePath());
            info.setSrcOnSdCard(sourceIsSdCard);
            // The code only changes when either side is on the SD card and SAF permission is
            // missing, so the result stays 0 when neither side is on the card.
            if ((destIsSdCard || sourceIsSdCard) && !AppUtils.hasSafPermission(app)) {
                info.setCode(1000);
            }
        }

        return info;
    }

    @NonNull
    public static String hiddenFilePath() {
        String fileName = "";
        try {
            fileName = StorageManager.getImagePath() + File.separator + AppUtils.generateUuid();
        } catch (Exception e) {
            ErrorReporter.reportException( e);
        }
        AppUtils.log("HiddenFileUtil", String.format("dst path name %s", fileName));
        return fileName;
    }

    @NonNull
    public static String hiddenFileName(HiddenFileInfo model) {
        return AppUtils.generateUuid() + "." + model.getFormat();
    }

    /**
     * Returns "" for null or empty input and for paths without a parent, e.g. "a.jpg" gives ""
     * while "/x/y/a.jpg" gives "/x/y".
     */
    public static String parentDirPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File f = new File(filePath);
        if (f.getParentFile() == null) {
            return "";
        }
        return f.getParentFile().getAbsolutePath();
    }

    public static String dcimFilePath(String fileName) {
        File parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File target = new File(parent, fileName);
        return target.getAbsolutePath();
    }

    /**
     * Keeps hiddenFileName when it ends with the extension, otherwise makes a fresh UUID name.
     * ("Camera", "abc.jpg", "jpg") gives DCIM/Camera/abc.jpg, and ("Camera", "abc.png", "jpg")
     * gives DCIM/Camera/<uuid>.jpg. The test is a plain suffix match, so "abcjpg" is also kept.
     */
    public static String dcimTargetPath(String dcimDir, String hiddenFileName, String extension) {
        File dcimDirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File folderDir = new File(dcimDirFile, dcimDir);
        File targetFile;
        if (TextUtils.isEmpty(hiddenFileName) || !hiddenFileName.endsWith(extension)) {
            String fileName = AppUtils.generateUuid() + "." + extension;
            targetFile = new File(folderDir, fileName);
        } else {
            targetFile = new File(folderDir, hiddenFileName);
        }
        return targetFile.getAbsolutePath();
    }

    @NonNull
    public static String hiddenFilePathWithExtensionSafe(String ext) {
        String fileName = "";
        try {
            fileName = StorageManager.getImagePath() + File.separator + AppUtils.generateUuid() + "." + ext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.log("HiddenFileUtil", String.format("dst path name %s", fileName));
        return fileName;
    }

    /**
     * A null uri gives "". Otherwise the result is a UUID path under the image directory, as in
     * hiddenFilePath, with failures posted to CrashReport.
     */
    public static String hiddenFilePathFromUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        String fileName = "";
        try {
            fileName = StorageManager.getImagePath() + File.separator + AppUtils.generateUuid();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        AppUtils.log("HiddenFileUtil", String.format("dst path name %s", fileName));
        return fileName;
    }

    /**
     * The display name and size are required; DATA, MIME type and (on Android Q and later) bucket
     * name and date taken are read only when present. Any Throwable, such as a null cursor, no
     * rows or a missing required column, is posted to CrashReport and gives null, so callers must
     * handle null.
     */
    public static UriFileInfo queryUriFileInfo(ContentResolver resolver, Uri uri) {
        Cursor c = null;
        try {
            c = resolver.query(uri, null, null, null, null);
            int nameIndex = c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            int sizeIndex = c.getColumnIndex(OpenableColumns.SIZE);
            // The result of moveToFirst is not checked; on an empty cursor the next getString
            // throws, which makes the method return null.
            c.moveToFirst();
            String fileName = c.getString(nameIndex);
            long fileSize = c.getLong(sizeIndex);
            // Missing optional columns leave different defaults: dir stays null, while realPath,
            // createDate and mimeType stay "".
            String dir = null;
            String createDate = "";
            String realPath = "";
            int dataIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA);
            if(dataIndex != -1){
                realPath = c.getString(dataIndex);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int dirIndex = c.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
                if (dirIndex != -1) {
                    dir = c.getString(dirIndex);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int dateTakenIndex = c.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN);
                if (dateTakenIndex != -1) {
                    long dateTaken = c.getLong(dateTakenIndex);
                    AppUtils.log("HiddenFileUtil", "dateTaken =" + dateTaken);
                    // A date taken of 0 is treated as absent and leaves createDate empty.
                    if (dateTaken != 0) {
                        createDate = AppUtils.formatTime(dateTaken, AppUtils.secondFormat);
                    }
                }
            }
            String mimeType = "";
            int mimeTypeIndex = c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            if (mimeTypeIndex != -1) {
                mimeType = c.getString(mimeTypeIndex);
            }
            UriFileInfo info = new UriFileInfo();
            info.setFileSize(fileSize);
            info.setPath(realPath);
            info.setFileName(fileName);
            info.setDir(dir);
            info.setCreateDate(createDate);
            info.setMimeType(mimeType);
            return info;
        } catch (Throwable t) {
            CrashReport.postCatchedException(t);
            return null;
        } finally {
            // The cursor is closed on every path, including the null return.
            if (c != null) {
                c.close();
            }
        }
    }
}
