/*
 * Copies files that other apps share by Uri, either content or file Uris, into hidden storage and
 * saves a HiddenFileInfo row for each one. For each Uri, hideFiles queries its details, works out
 * a file format, rejects formats that are not media, checks free space, streams the content to a
 * target path and saves the row. Copy progress goes from publishProgress to onProgressUpdate and
 * then to listener.onCopyProgress on the main thread. Any failure returns at once with its code,
 * and Uris already processed stay hidden. On success the listener gets the Uri list and a
 * files-created event is posted with the saved rows.
 */
package app.hidden.file;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;
import app.file.FileCopier;
import app.file.FileEventBus;
import app.file.HiddenFileUtil;
import app.filesync.actions.CopyInfoFactory;
import util.AppUtils;
import app.util.FileTypeUtil;
import app.util.UserHelper;
import app.copy.ProgressCallback2;

/**
 * 隐藏其他app分享的文件, 分享而来的Uri 可能是 ContentUri 可能是File Uri
 */
public class HideFileByUriTask extends AsyncTask<Void, Double, CopyInfo> {
    private final String TAG = "HideFileByUriTask";
    List uris;
    TaskCallback listener;
    String destDirId;
    String mimeHint;
    /**
     * The rows saved in this run, passed to notifyFilesCreated when the task succeeds.
     */
    private final List hiddenFiles = new ArrayList();

    /**
     * The album id comes last and becomes the destination directory id stored in every row.
     * mimeHint is used only when the Uri itself gives no MIME type.
     */
    public HideFileByUriTask(List uris, String mimeHint, TaskCallback task, String albumId) {
        this.uris = uris;
        this.listener = task;
        this.destDirId = albumId;
        this.mimeHint = mimeHint;
    }

    protected CopyInfo hideFiles(Void... voids) {
        Context context = SneakerApplication.getInstance();
        int index = 0;
        for (Object uriObj : uris) {
            Uri uri = (Uri) uriObj;
            // A new callback for each Uri, so the percentages it publishes belong to the current
            // copy.
            ProgressCallback2 progress = new ProgressCallback2() {
                @Override
                public void onProgress(double percent) {
                    publishProgress(percent);
                }
            };
            UriFileInfo uriFileInfo = HiddenFileUtil.queryUriFileInfo(context.getContentResolver(), uri);
            // If the Uri's details can't be read, the whole task ends with -1019 and the Uris
            // after it are not handled.
            if (uriFileInfo == null) {
                return HiddenFileUtil.createCopyInfoWithCode(-1019);
            }
            // The copy destination comes from the Uri alone, and it is also the path stored in the
            // row.
            final String targetPath = HiddenFileUtil.hiddenFilePathFromUri(uri);
            // 如果是File 类型的uri,可以拿到源路径
            String srcPath = uriFileInfo.getPath();
            String fileFormat;

            // The format is taken from the first source that is available: the extension of a file
            // path, then the suffix of the display name, then the MIME type. The Uri's own MIME
            // type is preferred over mimeHint.
            if (!TextUtils.isEmpty(srcPath)) {
                AppUtils.log(TAG, "get format from path");
                fileFormat = AppUtils.getFileExtension(srcPath);
            } else if (!TextUtils.isEmpty(uriFileInfo.getFileName())) {
                AppUtils.log(TAG, "get format from filename");
                fileFormat = AppUtils.getFileSuffix(uriFileInfo.getFileName());
            } else if (!TextUtils.isEmpty(uriFileInfo.getMimeType()) || !TextUtils.isEmpty(mimeHint)) {
                AppUtils.log(TAG, "get format from mime type");
                MimeTypeMap mMimeTypeMap = MimeTypeMap.getSingleton();
                // MimeTypeMap returns null for a type it doesn't know, and the isEmpty check below
                // treats that null as no format.
                fileFormat = mMimeTypeMap.getExtensionFromMimeType(
                        TextUtils.isEmpty(uriFileInfo.getMimeType()) ? mimeHint : uriFileInfo.getMimeType());
            } else {
                fileFormat = "";
            }

            if (TextUtils.isEmpty(fileFormat)) {
                CopyInfo copyInfo = HiddenFileUtil.createCopyInfoWithCode(-1019);
                return copyInfo;
            }
            // Non-media formats are rejected with the same -1019 code as a missing format.
            if (!FileTypeUtil.isMediaFile(fileFormat)) {
                CopyInfo copyInfo = HiddenFileUtil.createCopyInfoWithCode(-1019);
                return copyInfo;
            }

            // The fallback path built here is stored only as the row's src_path; the copy still
            // reads from the Uri.
            if (TextUtils.isEmpty(srcPath)) {
                // 没拿到源路径
                srcPath = HiddenFileUtil.dcimTargetPath("Share", uriFileInfo.getFileName(), fileFormat);
            }
            AppUtils.log(TAG, "sourcePath =" + srcPath);
            AppUtils.log(TAG, "format =" + fileFormat);
            // 循环里的最后一个
            boolean isHidden = index == uris.size() - 1;

            // 开始复制文件
            // 把文件拷贝到隐藏文件夹
            File destFile = new File(targetPath);
            CopyInfo copyInfo = new CopyInfo();
            File dir = destFile.getParentFile();
            boolean dirSuccess = true;
            // The parent directory is created on demand; if mkdirs fails the task returns -1010.
            if (!dir.exists()) {
                dirSuccess = dir.mkdirs();
            }
            if (!dirSuccess) {
                copyInfo.setCode(-1010);
                return copyInfo;
            }
            if (destFile.exists()) {
                destFile = new File(HiddenFileUtil.hiddenFilePathFromUri(uri));
            }
            long availableBytes = AppUtils.getAvailableExternalSpace();
            long fileSize = uriFileInfo.getFileSize();
            // The check uses <=, so a file exactly as large as the free space is refused. For
            // example, with 100 bytes free and a 100-byte file the task returns -1012.
            if (availableBytes <= fileSize) {
                copyInfo.setCode(-1012);
                return copyInfo;
            }

            {
                // Code 0 is set only after FileCopier.copy returns. An IOException returns -1002
                // with the exception message.
                copyInfo = new CopyInfo();
                try {
                    InputStream inputStream = context.getContentResolver().openInputStream(uri);
                    OutputStream outputStream = new FileOutputStream(destFile);
                    FileCopier.copy(inputStream, outputStream, fileSize, progress);
                    copyInfo.setCode(0);
                } catch (IOException exception) {
                    copyInfo.setCode(-1002);
                    copyInfo.setMsg(exception.getMessage());
                    return copyInfo;
                }
            }
            if (!copyInfo.isSuccessful()) {
                AppUtils.log(TAG, String.format(" %s copyByTransfer fail", uri));
                return copyInfo;
            } else {
                // The row gets a fresh UUID, the current time in milliseconds as a string, the
                // target path, the lock mode name, encrypted false and state 1. The user id is
                // added only when a user is logged in.
                HiddenFileInfo hiddenFileInfo = new HiddenFileInfo();
                hiddenFileInfo.setFileId(AppUtils.generateUuid());
                hiddenFileInfo.setCreated_time(String.valueOf(System.currentTimeMillis()));
                hiddenFileInfo.setPath(targetPath);
                hiddenFileInfo.setFormat(fileFormat);
                hiddenFileInfo.setDestdir_id(destDirId);
                hiddenFileInfo.setType(AppUtils.recordHiddenFileType(fileFormat.toLowerCase(), context));
                hiddenFileInfo.setSrc_path(srcPath);
                hiddenFileInfo.setSrc_dir(uriFileInfo.getDir());
                hiddenFileInfo.setFileName(uriFileInfo.getFileName());
                hiddenFileInfo.setFileSize(uriFileInfo.getFileSize());
                hiddenFileInfo.setMode(AppLockManager.INSTANCE.getModeName());
                hiddenFileInfo.setEncrypted(false);
                hiddenFileInfo.setState(1);
                if(UserHelper.isLoggedIn(context)){
                    hiddenFileInfo.setUid(UserHelper.getUserId(context));
                }

                // Incremented only after a successful copy, and after isHidden was computed from
                // the old value, so isHidden is true for the last Uri in the list.
                index++;
                // The DAO's notify flag is true only for the last Uri. A failed insert returns
                // -1003, and the copied file is left at the target path.
                boolean isInsertSuccess = false || HiddenFileDao.getInstance().saveFile(context.getContentResolver(), hiddenFileInfo, isHidden);
                if (isInsertSuccess) {
                    AppUtils.log(TAG, "onPhotoAdded notify =" + isHidden);
                    // The directory's cover and count are refreshed once, after the last Uri, with
                    // that file's target path passed as the extra.
                    if (isHidden) {
                        DirectoryRepository2.getInstance().refreshDirectoryCoverAndCountWithExtra(context.getContentResolver(), destDirId, targetPath);
                    }
                    AppUtils.log(TAG, String.format(" %s insert success", targetPath));
                    hiddenFiles.add(hiddenFileInfo);
                    // One progress step per saved file, separate from the copy percentages sent
                    // through onCopyProgress.
                    listener.onProgress(1);
                } else {
                    copyInfo.setCode(-1003);
                    AppUtils.log(TAG, String.format(" %s insert fail", uri));
                    return copyInfo;
                }
            }
        }
        return CopyInfoFactory.createInfoWithCode(0);
    }

    protected void postResult(CopyInfo result) {
        super.onPostExecute(result);
        if (listener != null) {
            if (result.isSuccessful()) {
                listener.onCompleteWithFiles(true, uris);
                FileEventBus.getInstance().notifyFilesCreated(destDirId, hiddenFiles);
            } else {
                listener.onFailed(result);
            }
        }
    }

    /**
     * values[0] is the percent passed to publishProgress by the current Uri's callback.
     */
    protected void publishUpdate(Double... values) {
        if (listener != null) {
            listener.onCopyProgress(values[0]);
        }
    }


    @Override
    protected CopyInfo doInBackground(Void... voids) {
        return hideFiles(voids);
    }

    @Override
    protected void onPostExecute(CopyInfo copyInfo) {
        postResult(copyInfo);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected void onProgressUpdate(Double... values) {
        publishUpdate(values);
    }

}
