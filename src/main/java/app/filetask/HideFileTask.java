/*
 * Moves media picked as content URIs into private hidden storage. For each URI it queries
 * metadata, works out a media format, copies the bytes to an unused hidden path and saves a
 * HiddenFileInfo record through HiddenFileDao. Items without metadata or with a non-media format
 * are skipped. A space, folder, copy or save failure ends the whole run with a CopyInfo code.
 * Successful items collect in hiddenMediaFiles and hiddenFileInfos, which onPostExecute hands to
 * the callback and to CopyResultCache. Progress goes from FileCopier through publishProgress to
 * reportProgress on the main thread.
 */
package app.filetask;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.callalin.application.SneakerApplication;
import com.callalin.info.CopyInfo;
import com.callalin.info.MediaFileInfo;
import com.callalin.info.UriFileInfo;
import com.callalin.interfaces.TaskCallback;
import com.callalin.lock.app.AppLockManager;
import com.callalin.provider.domain.HiddenFileInfo;

import app.copy.CopyStrategy;
import app.copy.ProgressCallback2;
import app.copy.TransferCopyStrategy;
import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;
import app.file.FileCopier;
import app.file.HiddenFileUtil;
import app.storage.CopyResultCache;
import app.storage.StorageManager;
import util.AppUtils;
import app.util.ErrorReporter;
import app.util.FileTypeUtil;
import app.util.UserHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HideFileTask
extends AsyncTask {
    private final String TAG = "HideFileTask";
    /**
     * Stored in every saved record as its directory, used to refresh that directory's cover and
     * count, and used as the cache key on success.
     */
    String destDirId;
    CopyStrategy copier;
    List mediaFiles;
    TaskCallback callback;
    /**
     * Sized to the input list and filled with empty strings, so scanMediaFiles never receives a
     * null element.
     */
    String[] scanPaths;
    /**
     * Source items that were copied and saved, in input order, in step with hiddenFileInfos.
     */
    List hiddenMediaFiles = new ArrayList();
    private final Context context;
    /**
     * Records saved for those items; cached under destDirId when the run succeeds.
     */
    List hiddenFileInfos = new ArrayList();

    /**
     * mediaFiles must not be null, because its size fixes the length of scanPaths.
     */
    public HideFileTask(String destDirId, List mediaFiles, TaskCallback callback) {
        this.mediaFiles = mediaFiles;
        this.destDirId = destDirId;
        this.callback = callback;
        this.scanPaths = new String[mediaFiles.size()];
        Arrays.fill(this.scanPaths, "");
        this.copier = new TransferCopyStrategy();
        this.context = SneakerApplication.getAppContext();
    }

    /**
     * Measures free bytes on the volume that will hold path. A file path is measured through its
     * parent folder, and the storage root is used when there is no parent. Any failure, such as
     * StatFs rejecting the path, falls back to the general external-space figure.
     */
    private long getAvailableSpace(String path) {
        try {
            File file = new File(path);
            if (!file.isDirectory()) {
                file = file.getParentFile();
            }
            File target = file == null ? new File(StorageManager.getRootPath()) : file;
            return new StatFs(target.getAbsolutePath()).getAvailableBytes();
        }
        catch (Throwable throwable) {
            return AppUtils.getAvailableExternalSpace();
        }
    }

    protected CopyInfo hideInBackground(Void ... params) {
        AppUtils.log("HideFileTask", String.format(" scan file %s", new Object[]{Arrays.toString(this.scanPaths)}));
        // Counts items that reached a successful copy; it is raised just before saving, and notify
        // is computed from it.
        int index = 0;
        for (MediaFileInfo mediaFileInfo : (List<MediaFileInfo>) this.mediaFiles) {
            Uri uri = mediaFileInfo.getUri();
            try {
                UriFileInfo uriFileInfo = HiddenFileUtil.queryUriFileInfo(this.context.getContentResolver(), uri);
                // A URI with no queryable metadata is skipped, and the batch goes on.
                if (uriFileInfo == null) continue;
                String sourcePath = uriFileInfo.getPath();
                String format;
                // The format is taken from the source path's extension, then the file name's
                // suffix, then the extension MimeTypeMap gives for the MIME type, and is otherwise
                // empty. Example: no path and the name "clip.mp4" take the filename branch.
                if (!TextUtils.isEmpty(sourcePath)) {
                    AppUtils.log("HideFileTask", "get format from path");
                    format = AppUtils.getFileExtension(sourcePath);
                } else if (!TextUtils.isEmpty(uriFileInfo.getFileName())) {
                    AppUtils.log("HideFileTask", "get format from filename");
                    format = AppUtils.getFileSuffix(uriFileInfo.getFileName());
                } else if (!TextUtils.isEmpty(uriFileInfo.getMimeType())) {
                    AppUtils.log("HideFileTask", "get format from mime type");
                    format = MimeTypeMap.getSingleton().getExtensionFromMimeType(uriFileInfo.getMimeType());
                } else {
                    format = "";
                }
                // Non-media or unresolved formats are skipped silently rather than failing the
                // batch.
                if (!FileTypeUtil.isMediaFile(format) || TextUtils.isEmpty(format)) continue;
                AppUtils.log("HideFileTask", "format =" + format);
                // With three files, notify is true only while the third is handled, and only if
                // the first two were both copied. A skipped earlier item leaves index lower, and
                // notify then stays false.
                boolean notify = index == this.mediaFiles.size() - 1;
                // pick a hidden path that is not taken yet
                String hiddenPath = HiddenFileUtil.hiddenFilePathWithExtension(format);
                File file = new File(hiddenPath);
                while (file.exists()) {
                    hiddenPath = HiddenFileUtil.hiddenFilePathWithExtension(format);
                    file = new File(hiddenPath);
                }
                CopyInfo copyInfo = new CopyInfo();
                File parentFile = file.getParentFile();
                // Returns -1010 when the hidden folder is missing and cannot be created.
                if (!parentFile.exists() && !parentFile.mkdirs()) {
                    copyInfo.setCode(-1010);
                    return copyInfo;
                }
                // A last check for a path that appeared after the loop; in that case the file
                // switches to the path from hiddenFilePathWithExtensionSafe.
                if (file.exists()) {
                    file = new File(HiddenFileUtil.hiddenFilePathWithExtensionSafe(format));
                }
                long fileSize = uriFileInfo.getFileSize();
                // Space is checked on the destination's own volume, and equal sizes count as too
                // little, giving -1012.
                if (this.getAvailableSpace(file.getAbsolutePath()) <= fileSize) {
                    copyInfo.setCode(-1012);
                    return copyInfo;
                }
                CopyInfo resultInfo = new CopyInfo();
                ProgressCallback2 progressCallback = new ProgressCallback2(){

                    @Override
                    public void onProgress(double d) {
                        HideFileTask.this.publishProgress(new Double[]{Double.valueOf(d)});
                    }
                };
                try {
                    // A read or write error stops the whole batch with -1002 and the exception
                    // message.
                    FileCopier.copy(this.context.getContentResolver().openInputStream(uri), new FileOutputStream(file), fileSize, progressCallback);
                    resultInfo.setCode(0);
                }
                catch (IOException iOException) {
                    resultInfo.setCode(-1002);
                    resultInfo.setMsg(iOException.getMessage());
                    return resultInfo;
                }
                if (resultInfo.isSuccessful()) {
                    HiddenFileInfo hiddenFileInfo = new HiddenFileInfo();
                    hiddenFileInfo.setFileId(AppUtils.generateUuid());
                    hiddenFileInfo.setCreated_time(String.valueOf(System.currentTimeMillis()));
                    hiddenFileInfo.setPath(hiddenPath);
                    hiddenFileInfo.setFormat(format);
                    hiddenFileInfo.setDestdir_id(this.destDirId);
                    // The format is lower-cased before its type is recorded, so "JPG" and "jpg"
                    // map the same way.
                    hiddenFileInfo.setType(AppUtils.recordHiddenFileType(format.toLowerCase(), this.context));
                    hiddenFileInfo.setSrc_path(sourcePath);
                    hiddenFileInfo.setSrc_dir(uriFileInfo.getDir());
                    hiddenFileInfo.setFileName(uriFileInfo.getFileName());
                    hiddenFileInfo.setFileSize(uriFileInfo.getFileSize());
                    hiddenFileInfo.setEncrypted(false);
                    // New records are saved as not encrypted with state 1, and carry the user id
                    // only when someone is logged in.
                    hiddenFileInfo.setState(1);
                    hiddenFileInfo.setMode(AppLockManager.INSTANCE.getModeName());
                    if (UserHelper.isLoggedIn(this.context)) {
                        hiddenFileInfo.setUid(UserHelper.getUserId(this.context));
                    }
                    index++;
                    // notify is passed to the DAO as well. The cover and item count of destDirId
                    // are refreshed only for the final item.
                    if (HiddenFileDao.getInstance().saveFile(this.context.getContentResolver(), hiddenFileInfo, notify)) {
                        AppUtils.log("HideFileTask", "onPhotoAdded notify =" + notify);
                        if (notify) {
                            DirectoryRepository2.getInstance().refreshDirectoryCoverAndCount(this.context.getContentResolver(), this.destDirId);
                        }
                        AppUtils.log("HideFileTask", String.format(" %s insert success", new Object[]{hiddenPath}));
                        this.hiddenMediaFiles.add(mediaFileInfo);
                        this.hiddenFileInfos.add(hiddenFileInfo);
                        // Signals one finished file to the callback from the background thread.
                        this.callback.onProgress(1);
                        continue;
                    }
                    // the database insert failed, so the copied file is put back into the gallery
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", uriFileInfo.getFileName());
                    contentValues.put("mime_type", mimeType);
                    if (TextUtils.isEmpty(uriFileInfo.getDir())) {
                        // An item with no source directory is restored under the "PG" folder. This
                        // changes uriFileInfo itself.
                        uriFileInfo.setDir("PG");
                    }
                    // relative_path is set only on API 29 and above; on older versions the row is
                    // inserted without it.
                    if (Build.VERSION.SDK_INT >= 29) {
                        contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + uriFileInfo.getDir() + File.separator);
                    }
                    Uri collectionUri = TextUtils.isEmpty(mimeType) || !mimeType.startsWith("video/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver contentResolver = this.context.getContentResolver();
                    OutputStream outputStream = contentResolver.openOutputStream(contentResolver.insert(collectionUri, contentValues));
                    FileInputStream inputStream = new FileInputStream(file);
                    try {
                        AppUtils.copyStream(inputStream, outputStream);
                        resultInfo.setCode(0);
                    }
                    catch (IOException iOException) {
                        ErrorReporter.reportException(iOException);
                    }
                    // Whatever happens with the copy back, the result is -1003, so the batch ends
                    // as a failure after this item.
                    resultInfo.setCode(-1003);
                    AppUtils.scanMediaFiles(this.context, this.scanPaths);
                    AppUtils.log("HideFileTask", String.format(" %s insert fail", new Object[]{uri}));
                    return resultInfo;
                }
                AppUtils.scanMediaFiles(this.context, this.scanPaths);
                AppUtils.log("HideFileTask", String.format(" %s copyByTransfer fail", new Object[]{uri}));
                return resultInfo;
            }
            catch (Exception exception) {
                AppUtils.scanMediaFiles(this.context, this.scanPaths);
                DirectoryRepository2.getInstance().refreshDirectoryCoverAndCount(this.context.getContentResolver(), this.destDirId);
                CopyInfo errorInfo = HiddenFileUtil.createCopyInfoForPaths(uri.toString(), "").setCode(-1002);
                errorInfo.setMsg(exception.getMessage());
                return errorInfo;
            }
        }
        return HiddenFileUtil.createCopyInfoWithCode(0);
    }

    /**
     * Runs on the main thread. Success hands over the hidden source items and caches their saved
     * records under destDirId; failure passes only the CopyInfo.
     */
    protected void onCopyFinished(CopyInfo copyInfo) {
        super.onPostExecute(copyInfo);
        if (this.callback != null) {
            if (copyInfo.isSuccessful()) {
                this.callback.onCompleteWithFiles(true, this.hiddenMediaFiles);
                CopyResultCache.getInstance().cacheResult(this.destDirId, this.hiddenFileInfos);
            } else {
                this.callback.onFailed(copyInfo);
            }
        }
    }

    /**
     * Passes the parameters through; hideInBackground does not read them.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return this.hideInBackground((Void[])params);
    }

    /**
     * Forwards only the first value, because each publishProgress call carries one fraction.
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
     * Calls onStart on the main thread before the background loop starts.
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
