/*
 * Copies each hidden file back into the shared media store on a background thread, under DCIM in a
 * folder named after its destination directory, then removes its hidden-file record and may delete
 * the source file. doInBackground runs unhideAll, which walks hiddenFiles in order and sends byte
 * progress through publishProgress to onProgressUpdate. The loop stops at the first failing item
 * and returns a CopyInfo with a negative code. unhiddenItems and skippedItems fill up during the
 * loop, and deliverResult reads them on the main thread after the run. An item with an empty path
 * goes to skippedItems and does not fail the run.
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
import com.callalin.provider.domain.DirectoryInfo;
import com.callalin.provider.domain.HiddenFileInfo;

import com.callalin.interfaces.TaskCallback;

import app.file.HiddenFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;
import app.storage.CopyResultCache;
import app.util.AnalyticsHelper;
import util.AppUtils;
import app.util.ErrorReporter;
import app.util.FileTypeUtil;
import app.copy.DefaultCopyStrategy;
import app.file.FileCopier;
import app.copy.ProgressCallback2;
import app.copy.TransferCopyStrategy;

public class HiddenFileUnhideTask extends AsyncTask<Void, Double, CopyInfo> {

    /**
     * Holds items whose copy succeeded; an item is added only after its hidden-file record was
     * also deleted.
     */
    private final List unhiddenItems;
    /**
     * Holds items skipped for an empty path; they go to the listener alongside unhiddenItems on
     * success.
     */
    private final List skippedItems;
    FileCopier primaryCopier;
    FileCopier fallbackCopier;
    TaskCallback listener;
    List hiddenFiles;
    String destDirId;
    private final String logTag = "ShowFileTaskV2";
    /**
     * Sized in the constructor to one empty string per hidden file and passed to scanMediaFiles
     * after failures and at the end of the loop; nothing in this class writes other values into
     * it.
     */
    String[] pendingPaths;
    private final Context context;
    private final HiddenFileDao hiddenDao;
    /**
     * Maps a directory id to its name, so items sharing a destination query the repository once;
     * an empty cached name is treated as a miss and looked up again.
     */
    private final HashMap dirNameCache = new HashMap();

    /**
     * Resolves the DCIM sub-folder name by trying the cache, then a repository query by id, then
     * the directory name stored on the item itself when no directory row is found.
     */
    private String resolveDirName(HiddenFileInfo info) {
        String dirId = info.getDestdir_id();
        // 优先从缓存中获取
        String cachedName = (String) this.dirNameCache.get(dirId);
        if (!TextUtils.isEmpty(cachedName)) {
            return cachedName;
        }

        // 缓存未命中时，从仓库获取
        DirectoryRepository2 directoryRepository2 = DirectoryRepository2.getInstance();
        ContentResolver contentResolver = this.context.getContentResolver();
        DirectoryInfo bean = directoryRepository2.queryDirectoryById(contentResolver, dirId);
        if (bean != null) {
            String dirName = bean.getDirectoryName();
            this.dirNameCache.put(dirId, dirName); // 更新缓存
            return dirName;
        }

        // 如果都找不到，返回原始 info 中的目录名作为备用
        return info.getDirectory();
    }

    /**
     * Returns at the first failing item without touching the rest, so items handled before it stay
     * unhidden. count tracks the loop index for isLastItem; for example, with 3 items only the
     * pass where count is 2 is the last.
     */
    protected CopyInfo unhideAll(Void... voids) {
        int count = 0;
        for (HiddenFileInfo hiddenFile : (List<HiddenFileInfo>) this.hiddenFiles) {
            boolean isLastItem = (count == this.hiddenFiles.size() - 1);
            // Fires for every item, including ones that are then skipped.
            AnalyticsHelper.trackEvent("unhide_photo", this.context);
            // 参数校验
            if (TextUtils.isEmpty(hiddenFile.getPath())) {
                this.skippedItems.add(hiddenFile);
                count++;
                continue;
            }
            String path = hiddenFile.getPath();
            String srcPath = hiddenFile.getSrc_path();
            // Sends copier progress through publishProgress so that the listener receives it on
            // the main thread through onProgressUpdate.
            ProgressCallback2 progressCallback = new ProgressCallback2() {
                @Override
                public void onProgress(double progress) {
                    HiddenFileUnhideTask.this.publishProgress(new Double[]{progress});
                }
            };

            try {
                CopyInfo copyInfo = new CopyInfo();
                File sourceFile = new File(path);
                long fileSize = sourceFile.length();
                long externalSpace = AppUtils.getAvailableExternalSpace();
                // Needs strictly more free external space than the file size, so 100 bytes free
                // for a 100-byte file fails. That return skips all later items and runs no media
                // scan.
                if (externalSpace <= fileSize) {
                    copyInfo.setCode(-1012);
                    return copyInfo;
                }

                CopyInfo resultInfo = new CopyInfo();
                // 准备 MediaStore
                ContentValues cv = new ContentValues();
                String format = hiddenFile.getFormat();
                // Format falls back first to the path extension from AppUtils, and each chosen
                // value is written back onto the item.
                if (TextUtils.isEmpty(format)) {
                    format = AppUtils.getFileExtension(sourceFile.getAbsolutePath());
                    // 回写到对象里
                    hiddenFile.setFormat(format);
                }
                // Second fallback: if the format is still empty or not a media extension,
                // FileTypeUtil's extension lookup replaces it.
                if (TextUtils.isEmpty(format) || !FileTypeUtil.isMediaFile(format)) {
                    format = FileTypeUtil.getFileExtension(sourceFile.getAbsolutePath());
                    // 回写到对象里
                    hiddenFile.setFormat(format);
                }
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
                // Any extension the MIME map does not know becomes a generic video type, which
                // also sends the file to the video collection below.
                if (TextUtils.isEmpty(mimeType)) {
                    mimeType = "video/*";
                }
                AppUtils.log(logTag, "format " + hiddenFile.getFormat());
                AppUtils.log(logTag, "mimeType " + mimeType);
                String displayName = HiddenFileUtil.hiddenFileName(hiddenFile);
                cv.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                cv.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                String dirName = resolveDirName(hiddenFile);
                // For example, a directory named "Trips" yields "DCIM/Trips/", with the trailing
                // separator included.
                String relativePath = Environment.DIRECTORY_DCIM + File.separator + dirName + File.separator;
                cv.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

                // 确定集合 Uri
                Uri collectionUri;
                // Only MIME types starting with "video/" go to the video collection; every other
                // type is inserted into images.
                if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("video/")) {
                    collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                ContentResolver contentResolver = this.context.getContentResolver();
                // 创建索引并写入
                Uri targetUri = contentResolver.insert(collectionUri, cv);
                OutputStream outputStream = contentResolver.openOutputStream(targetUri);
                FileInputStream inputStream = new FileInputStream(sourceFile);

                try {
                    // fileSize is passed so the copier can report progress against the expected
                    // total.
                    FileCopier.copy(inputStream, outputStream, fileSize, progressCallback);
                    resultInfo.setCode(0);
                } catch (IOException e) {
                    resultInfo.setCode(-1002);
                    resultInfo.setMsg(e.getMessage());
                    // 如果失败了，清理掉刚才创建的空 Uri
                    contentResolver.delete(targetUri, null, null);
                    return resultInfo;
                }
                AppUtils.log(logTag, String.format(" real path %s ", srcPath));
                if (!resultInfo.isSuccessful()) {
                    AppUtils.scanMediaFiles(this.context, this.pendingPaths);
                    AppUtils.log(logTag, String.format(" %s copyByTransfer fail", path));
                    // 如果失败了，清理掉刚才创建的空 Uri
                    contentResolver.delete(targetUri, null, null);
                    return resultInfo;
                }
                count++;
                // Runs only after a successful copy; isLastItem goes to the DAO with the path. If
                // the delete fails, the run returns -1004 and keeps the media copy already
                // written.
                if (!this.hiddenDao.deleteByPath(this.context.getContentResolver(), path, isLastItem)) {
                    AppUtils.scanMediaFiles(this.context, this.pendingPaths);
                    AppUtils.log(logTag, String.format(" delete column %s  fail", path));
                    return HiddenFileUtil.createCopyInfoWithCode(-1004);
                }
                // 收尾工作
                if (isLastItem) {
                    DirectoryRepository2.getInstance().refreshCoverIfRemoved(this.context.getContentResolver(), this.destDirId, null);
                }
                this.unhiddenItems.add(hiddenFile);
                AppUtils.log(logTag, String.format(" %s delete column success", path));
                // Deletes the source only when the CopyInfo created at the start of this iteration
                // reports that it is not on the same disk.
                if (!copyInfo.isInTheSameDisk()) {
                    boolean deleteSuccess = AppUtils.deletePath(path);
                    AppUtils.log(logTag, String.format("  delete success %s", deleteSuccess));
                }
                DirectoryRepository2.getInstance().clearCoverIfMatches(hiddenFile, this.context);
                // Reports a finished item straight from the background thread, unlike byte
                // progress, which goes through publishProgress.
                this.listener.onProgress(1);
            } catch (Exception e) {
                AppUtils.scanMediaFiles(this.context, this.pendingPaths);
                DirectoryRepository2.getInstance().refreshCoverIfRemoved(this.context.getContentResolver(), this.destDirId, null);
                ErrorReporter.reportException(e);
                CopyInfo errorInfo = HiddenFileUtil.createCopyInfoForPaths(path, srcPath).setCode(-1002);
                errorInfo.setMsg(e.getMessage());
                return errorInfo;
            }
        }

        AppUtils.log(logTag, String.format(" scan file %s", Arrays.toString(this.pendingPaths)));
        // Reached only when every item was either copied or skipped.
        AppUtils.scanMediaFiles(this.context, this.pendingPaths);
        return HiddenFileUtil.createCopyInfoWithCode(0);


    }


    /**
     * Called from onPostExecute on the main thread. On success, both lists go to the listener and
     * the unhidden list is cached under destDirId. Otherwise the failing CopyInfo is passed on. A
     * null listener means nothing is delivered or cached.
     */
    protected void deliverResult(CopyInfo result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            if (result.isSuccessful()) {
                this.listener.onComplete(true, unhiddenItems, skippedItems);
                CopyResultCache.getInstance().cacheResult(this.destDirId, unhiddenItems);
            } else {
                this.listener.onFailed(result);
            }
        }
    }


    /**
     * hiddenFiles must be non-null, because its size sizes pendingPaths. The context is always the
     * application instance, so the task holds no reference to an activity.
     */
    public HiddenFileUnhideTask(String destDirId, List hiddenFiles, TaskCallback listener) {
        this.unhiddenItems = new ArrayList();
        this.skippedItems = new ArrayList();
        this.hiddenFiles = hiddenFiles;
        this.destDirId = destDirId;
        this.listener = listener;
        this.pendingPaths = new String[this.hiddenFiles.size()];
        Arrays.fill(this.pendingPaths, "");

        this.primaryCopier = new TransferCopyStrategy();
        this.fallbackCopier = new DefaultCopyStrategy();
        this.context = SneakerApplication.getInstance();
        this.hiddenDao = HiddenFileDao.getInstance();
    }

    @Override
    protected CopyInfo doInBackground(Void... voids) {
        return unhideAll(voids);
    }

    /**
     * Forwards only the first value; every publishProgress call in this class passes exactly one.
     */
    protected void reportProgress(Double... values) {
        super.onProgressUpdate(values);
        if (this.listener != null) {
            this.listener.onCopyProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(CopyInfo result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Tells the listener the run is starting before any background work begins.
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    protected void onProgressUpdate(Double... values) {
        reportProgress(values);
    }


}
