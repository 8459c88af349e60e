/*
 * Hides a list of shared content URIs into private storage, one at a time in the background, and
 * stops at the first URI it cannot handle. For each URI it queries metadata and works out a media
 * format. If no source path is known, it builds one under a "Share" DCIM folder. It then copies
 * the bytes to an unused hidden path, saves a HiddenFileInfo and refreshes the destination's cover
 * and count. Unlike the list-based hide task, missing metadata or a non-media format fails the
 * batch with -1019 instead of skipping the item. On success the callback receives the original URI
 * list, and the saved records are cached under destDirId.
 */
package app.filetask;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.callalin.application.SneakerApplication;
import com.callalin.info.CopyInfo;
import com.callalin.info.UriFileInfo;
import com.callalin.interfaces.TaskCallback;
import com.callalin.lock.app.AppLockManager;
import com.callalin.provider.domain.HiddenFileInfo;

import app.copy.ProgressCallback2;
import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;
import app.file.FileCopier;
import app.file.HiddenFileUtil;
import app.storage.CopyResultCache;
import util.AppUtils;
import app.util.FileTypeUtil;
import app.util.UserHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HideFileByUriTask
extends AsyncTask {
    private final String TAG = "HideFileByUriTask";
    String destDirId;
    /**
     * Only checked for emptiness: when it is set, the MIME branch runs even if the MIME type is
     * empty.
     */
    String defaultFormat;
    TaskCallback callback;
    List uris;
    /**
     * Records saved during the run, cached with cacheHidden when every URI succeeds.
     */
    private final List hiddenFileInfos = new ArrayList();

    /**
     * The destination id comes last here, after the callback.
     */
    public HideFileByUriTask(List uris, String defaultFormat, TaskCallback callback, String destDirId) {
        this.uris = uris;
        this.callback = callback;
        this.destDirId = destDirId;
        this.defaultFormat = defaultFormat;
    }

    protected CopyInfo hideInBackground(Void ... params) {
        Context context = SneakerApplication.getAppContext();
        // Counts URIs that reached a successful copy; used to compute notify for the DAO.
        int index = 0;
        for (Uri uri : (List<Uri>) this.uris) {
            ProgressCallback2 progressCallback = new ProgressCallback2(){

                @Override
                public void onProgress(double d) {
                    HideFileByUriTask.this.publishProgress(new Double[]{Double.valueOf(d)});
                }
            };
            UriFileInfo uriFileInfo = HiddenFileUtil.queryUriFileInfo(context.getContentResolver(), uri);
            // Unreadable metadata ends the whole batch with -1019.
            if (uriFileInfo == null) {
                return HiddenFileUtil.createCopyInfoWithCode(-1019);
            }
            String sourcePath = uriFileInfo.getPath();
            String format;
            // The format comes from the path extension, then getUrlExtension on the file name,
            // then the MIME type's extension. It is empty only when the MIME type and
            // defaultFormat are both empty.
            if (!TextUtils.isEmpty(sourcePath)) {
                AppUtils.log("HideFileByUriTask", "get format from path");
                format = AppUtils.getFileExtension(sourcePath);
            } else if (!TextUtils.isEmpty(uriFileInfo.getFileName())) {
                AppUtils.log("HideFileByUriTask", "get format from filename");
                format = AppUtils.getUrlExtension(uriFileInfo.getFileName());
            } else if (TextUtils.isEmpty(uriFileInfo.getMimeType()) && TextUtils.isEmpty(this.defaultFormat)) {
                format = "";
            } else {
                AppUtils.log("HideFileByUriTask", "get format from mime type");
                format = MimeTypeMap.getSingleton().getExtensionFromMimeType(uriFileInfo.getMimeType());
            }
            // An empty or non-media format also fails the batch with -1019 rather than skipping
            // the URI.
            if (TextUtils.isEmpty(format)) {
                return HiddenFileUtil.createCopyInfoWithCode(-1019);
            }
            if (!FileTypeUtil.isMediaFile(format)) {
                return HiddenFileUtil.createCopyInfoWithCode(-1019);
            }
            // Shared content often has no file path, so a DCIM "Share" target is built from the
            // name and format. The saved record then always has a source path.
            if (TextUtils.isEmpty(sourcePath)) {
                sourcePath = HiddenFileUtil.dcimTargetPath("Share", uriFileInfo.getFileName(), format);
            }
            // pick a hidden path that is not taken yet
            String hiddenPath = HiddenFileUtil.hiddenFilePathWithExtension(format);
            File file = new File(hiddenPath);
            while (file.exists()) {
                hiddenPath = HiddenFileUtil.hiddenFilePathWithExtension(format);
                file = new File(hiddenPath);
            }
            AppUtils.log("HideFileByUriTask", "sourcePath =" + sourcePath);
            AppUtils.log("HideFileByUriTask", "format =" + format);
            // True only for the last URI, and only if all earlier ones were copied, because index
            // grows only after a successful copy.
            boolean notify = index == this.uris.size() - 1;
            CopyInfo copyInfo = new CopyInfo();
            File parentFile = file.getParentFile();
            // Returns -1010 when the hidden folder is missing and cannot be created.
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                copyInfo.setCode(-1010);
                return copyInfo;
            }
            // hiddenPath is updated along with file, so the saved record points at the file that
            // is actually written.
            if (file.exists()) {
                hiddenPath = HiddenFileUtil.hiddenFilePathWithExtensionSafe(format);
                file = new File(hiddenPath);
            }
            long fileSize = uriFileInfo.getFileSize();
            // Checks general external free space, not the destination folder's volume; equal sizes
            // count as too little and give -1012.
            if (AppUtils.getAvailableExternalSpace() <= fileSize) {
                copyInfo.setCode(-1012);
                return copyInfo;
            }
            CopyInfo resultInfo = new CopyInfo();
            try {
                // An I/O error stops the batch with -1002 and its message.
                FileCopier.copy(context.getContentResolver().openInputStream(uri), new FileOutputStream(file), fileSize, progressCallback);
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
                hiddenFileInfo.setType(AppUtils.recordHiddenFileType(format.toLowerCase(), context));
                hiddenFileInfo.setSrc_path(sourcePath);
                hiddenFileInfo.setSrc_dir(uriFileInfo.getDir());
                hiddenFileInfo.setFileName(uriFileInfo.getFileName());
                hiddenFileInfo.setFileSize(uriFileInfo.getFileSize());
                hiddenFileInfo.setEncrypted(false);
                hiddenFileInfo.setState(1);
                hiddenFileInfo.setMode(AppLockManager.INSTANCE.getModeName());
                if (UserHelper.isLoggedIn(context)) {
                    hiddenFileInfo.setUid(UserHelper.getUserId(context));
                }
                index++;
                // After each successful save the cover and count are refreshed, whatever the value
                // of notify.
                if (HiddenFileDao.getInstance().saveFile(context.getContentResolver(), hiddenFileInfo, notify)) {
                    AppUtils.log("HideFileByUriTask", "onPhotoAdded notify =" + notify);
                    AppUtils.log("HideFileByUriTask", String.format(" %s insert success", new Object[]{hiddenPath}));
                    this.hiddenFileInfos.add(hiddenFileInfo);
                    this.callback.onProgress(1);
                    DirectoryRepository2.getInstance().refreshDirectoryCoverAndCount(SneakerApplication.getAppContext().getContentResolver(), this.destDirId);
                    continue;
                }
                // A failed save stops the batch with -1003.
                resultInfo.setCode(-1003);
                AppUtils.log("HideFileByUriTask", String.format(" %s insert fail", new Object[]{uri}));
                return resultInfo;
            }
            AppUtils.log("HideFileByUriTask", String.format(" %s copyByTransfer fail", new Object[]{uri}));
            return resultInfo;
        }
        return HiddenFileUtil.createCopyInfoWithCode(0);
    }

    /**
     * Success is reached only when every URI was saved, so passing the whole input list to
     * onSuccess matches what was hidden. Failures go to onError.
     */
    protected void onCopyFinished(CopyInfo copyInfo) {
        super.onPostExecute(copyInfo);
        if (this.callback != null) {
            if (copyInfo.isSuccessful()) {
                this.callback.onSuccess(true, this.uris);
                CopyResultCache.getInstance().cacheHidden(this.destDirId, this.hiddenFileInfos);
            } else {
                this.callback.onError(copyInfo);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.hideInBackground((Void[])params);
    }

    /**
     * Forwards the first progress value to onProgressChanged without calling the superclass.
     */
    protected void reportProgress(Double ... values) {
        if (this.callback != null) {
            this.callback.onProgressChanged(values[0].doubleValue());
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onCopyFinished((CopyInfo)result);
    }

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
