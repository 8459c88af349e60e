/*
 * Copies hidden files back into the shared gallery through MediaStore, one file at a time on a
 * background thread, and reports byte progress and per-file completion to a TaskCallback.
 * doInBackground hands off to copyInBackground. For each entry, that method works out a format and
 * MIME type, inserts a MediaStore row in a DCIM subfolder named after the file's directory, and
 * streams the file into it. Entries with an empty path go to unexportedFiles and copied ones to
 * exportedFiles. On success onPostExecute gives both lists to the callback; otherwise the first
 * failing file's CopyInfo ends the run.
 */
package app.filetask;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.callalin.application.SneakerApplication;
import com.callalin.info.CopyInfo;
import com.callalin.interfaces.TaskCallback;
import com.callalin.provider.domain.DirectoryInfo;
import com.callalin.provider.domain.HiddenFileInfo;

import app.copy.CopyStrategy;
import app.copy.DefaultCopyStrategy;
import app.copy.ProgressCallback2;
import app.copy.TransferCopyStrategy;
import app.directory.DirectoryRepository2;
import app.file.FileCopier;
import app.file.HiddenFileUtil;
import app.storage.CopyResultCache;
import app.util.AnalyticsHelper;
import util.AppUtils;
import app.util.ErrorReporter;
import app.util.FileTypeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ExportFileTask
extends AsyncTask {
    private final String TAG = "ExportFileTaskV2";
    /**
     * Directory id used as the key when the exported list is cached, and refreshed with
     * refreshCoverIfRemoved when an unexpected exception ends the run.
     */
    String destDirId;
    CopyStrategy copier;
    CopyStrategy fallbackCopier;
    TaskCallback callback;
    /**
     * One slot per input file, filled with empty strings so that no element is null when the array
     * goes to AppUtils.scanMediaFiles.
     */
    String[] scanPaths;
    List hiddenFiles;
    private final Context context;
    /**
     * Maps a destination-directory id to its display name, so files that share a directory query
     * DirectoryRepository2 only once per task.
     */
    private final HashMap directoryNameCache = new HashMap();
    /**
     * Files whose bytes reached MediaStore, in input order; passed to the callback and to
     * CopyResultCache on success.
     */
    private final List exportedFiles = new ArrayList();
    /**
     * Files skipped because their stored path was empty; they do not fail the batch.
     */
    private final List unexportedFiles = new ArrayList();

    /**
     * hiddenFiles must not be null, because its size fixes the length of scanPaths.
     */
    public ExportFileTask(String destDirId, List hiddenFiles, TaskCallback callback) {
        this.hiddenFiles = hiddenFiles;
        this.destDirId = destDirId;
        this.callback = callback;
        this.scanPaths = new String[hiddenFiles.size()];
        Arrays.fill(this.scanPaths, "");
        this.copier = new TransferCopyStrategy();
        this.fallbackCopier = new DefaultCopyStrategy();
        this.context = SneakerApplication.getAppContext();
    }

    /**
     * Looks first in the cache, then in the repository, and last falls back to the file's own
     * getDirectory(). An empty cached name counts as a miss. Example: two files in directory "a1"
     * cause one repository query, and the second file is served from the map. When the repository
     * finds nothing, nothing is cached, so the next file in that directory queries again.
     */
    private String resolveDirectoryName(HiddenFileInfo hiddenFileInfo) {
        String dirId = hiddenFileInfo.getDestdir_id();
        String cachedName = (String)this.directoryNameCache.get(dirId);
        if (!TextUtils.isEmpty(cachedName)) {
            return cachedName;
        }
        DirectoryInfo directoryInfo = DirectoryRepository2.getInstance().queryDirectoryById(this.context.getContentResolver(), dirId);
        if (directoryInfo != null) {
            this.directoryNameCache.put(dirId, directoryInfo.getDirectoryName());
            return directoryInfo.getDirectoryName();
        }
        return hiddenFileInfo.getDirectory();
    }

    /**
     * Returns code 0 only after every entry has been processed or skipped. Any space, copy or
     * unexpected failure returns at once, and the entries after it are left untouched.
     */
    protected CopyInfo copyInBackground(Void ... params) {
        for (HiddenFileInfo hiddenFileInfo : (List<HiddenFileInfo>) this.hiddenFiles) {
            AnalyticsHelper.trackEvent("unhide_photo", this.context);
            AppUtils.log("ExportFileTaskV2", String.format(" %s copyByTransfer", new Object[]{hiddenFileInfo.getPath()}));
            // An entry with no path cannot be opened, so it is set aside instead of aborting the
            // whole export.
            if (TextUtils.isEmpty(hiddenFileInfo.getPath())) {
                this.unexportedFiles.add(hiddenFileInfo);
                continue;
            }
            String currentPath = hiddenFileInfo.getPath();
            AppUtils.log("ExportFileTaskV2", String.format("currentPath %s", new Object[]{currentPath}));
            String srcPath = hiddenFileInfo.getSrc_path();
            // Byte-level fractions from FileCopier go through publishProgress, so they reach
            // reportProgress on the main thread.
            ProgressCallback2 progressCallback = new ProgressCallback2(){

                @Override
                public void onProgress(double d) {
                    ExportFileTask.this.publishProgress(new Double[]{Double.valueOf(d)});
                }
            };
            try {
                CopyInfo spaceInfo = new CopyInfo();
                File file = new File(currentPath);
                long length = file.length();
                // Equal sizes count as too little space. With 100 bytes free and a 100-byte file,
                // the run stops with -1012 before any MediaStore row is created.
                if (AppUtils.getAvailableExternalSpace() <= length) {
                    spaceInfo.setCode(-1012);
                    return spaceInfo;
                }
                CopyInfo copyInfo = new CopyInfo();
                String format = hiddenFileInfo.getFormat();
                // The stored format is tried first, then the path's extension through AppUtils.
                // Whatever is found is written back so that later reads see it.
                if (TextUtils.isEmpty(format)) {
                    format = AppUtils.getFileExtension(file.getAbsolutePath());
                    hiddenFileInfo.setFormat(format);
                }
                // If the format is still empty or not a media type for FileTypeUtil, it is worked
                // out again with FileTypeUtil's own extension parser.
                if (TextUtils.isEmpty(format) || !FileTypeUtil.isMediaFile(format)) {
                    format = FileTypeUtil.getFileExtension(file.getAbsolutePath());
                    hiddenFileInfo.setFormat(format);
                }
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
                // When MimeTypeMap knows no type for the extension, the file is treated as video.
                // That also steers it to the video collection below.
                if (TextUtils.isEmpty(mimeType)) {
                    mimeType = "video/*";
                }
                AppUtils.log("ExportFileTaskV2", "format " + hiddenFileInfo.getFormat());
                AppUtils.log("ExportFileTaskV2", "mimeType " + mimeType);
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", HiddenFileUtil.hiddenFileName(hiddenFileInfo));
                contentValues.put("mime_type", mimeType);
                // Puts the file under DCIM/<directory name>/ so it shows up in the gallery grouped
                // as it was in the hidden directory.
                contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + this.resolveDirectoryName(hiddenFileInfo) + File.separator);
                Uri collectionUri = TextUtils.isEmpty(mimeType) || !mimeType.startsWith("video/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = this.context.getContentResolver();
                Uri uri = contentResolver.insert(collectionUri, contentValues);
                OutputStream outputStream = contentResolver.openOutputStream(uri);
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    FileCopier.copy(inputStream, outputStream, length, progressCallback);
                    copyInfo.setCode(0);
                }
                catch (IOException iOException) {
                    ErrorReporter.reportException(iOException);
                    copyInfo.setCode(-1002);
                    copyInfo.setMsg(iOException.getMessage());
                    contentResolver.delete(uri, null, null);
                    return copyInfo;
                }
                AppUtils.log("ExportFileTaskV2", String.format(" real path %s ", new Object[]{srcPath}));
                if (!copyInfo.isSuccessful()) {
                    AppUtils.scanMediaFiles(this.context, this.scanPaths);
                    AppUtils.log("ExportFileTaskV2", String.format(" %s copyByTransfer fail", new Object[]{currentPath}));
                    contentResolver.delete(uri, null, null);
                    return copyInfo;
                }
                // Marks the file as exported and signals one finished file to the callback. That
                // call is made from the background thread.
                this.exportedFiles.add(hiddenFileInfo);
                this.callback.onProgress(1);
            }
            catch (Exception exception) {
                AppUtils.scanMediaFiles(this.context, this.scanPaths);
                DirectoryRepository2.getInstance().refreshCoverIfRemoved(this.context.getContentResolver(), this.destDirId, null);
                ErrorReporter.reportException(exception);
                CopyInfo errorInfo = HiddenFileUtil.createCopyInfoForPaths(currentPath, srcPath).setCode(-1002);
                errorInfo.setMsg(exception.getMessage());
                return errorInfo;
            }
        }
        AppUtils.log("ExportFileTaskV2", String.format(" scan file %s", new Object[]{Arrays.toString(this.scanPaths)}));
        // The final scan runs only when the loop finished without returning early.
        AppUtils.scanMediaFiles(this.context, this.scanPaths);
        return HiddenFileUtil.createCopyInfoWithCode(0);
    }

    /**
     * Runs on the main thread. Success passes both the exported and unexported lists and then
     * caches the exported ones under destDirId; failure passes only the CopyInfo. A null callback
     * makes this a no-op.
     */
    protected void onCopyFinished(CopyInfo copyInfo) {
        super.onPostExecute(copyInfo);
        AppUtils.log("ExportFileTaskV2", String.format("unDownloadFileInfos size %s", new Object[]{String.valueOf(this.unexportedFiles.size())}));
        if (this.callback != null) {
            if (copyInfo.isSuccessful()) {
                this.callback.onComplete(true, this.exportedFiles, this.unexportedFiles);
                CopyResultCache.getInstance().cacheResult(this.destDirId, this.exportedFiles);
            } else {
                this.callback.onFailed(copyInfo);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.copyInBackground();
    }

    /**
     * Only the first value is forwarded, because each publishProgress call carries a single
     * fraction.
     */
    protected void reportProgress(Double ... values) {
        super.onProgressUpdate(values);
        if (this.callback != null) {
            this.callback.onCopyProgress(values[0].doubleValue());
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onCopyFinished((CopyInfo)result);
    }

    /**
     * Calls onStart on the main thread before any background work begins.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        this.reportProgress((Double[])values);
    }

}
