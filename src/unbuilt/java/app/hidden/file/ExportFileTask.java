/*
 * Exports hidden files by copying them into the directory given by
 * StorageManager.getSecretGalleryPath(). Items with no path are added to the skipped list, and
 * every other item is copied through TransferCopyStrategy with progress forwarded to
 * listener.onProgressPercent. The destination of each successful copy is recorded for a final
 * media scan. The first failure returns its CopyInfo after scanning the paths copied so far. On
 * success the listener receives the exported and skipped lists, and the exported list is put in
 * CopyResultCache under the album id.
 */
package app.hidden.file;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.callalin.application.SneakerApplication;
import com.callalin.info.CopyInfo;
import com.callalin.interfaces.TaskCallback;
import com.callalin.provider.domain.HiddenFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.directory.DirectoryRepository2;
import app.file.HiddenFileUtil;
import app.storage.CopyResultCache;
import app.storage.StorageManager;
import util.AppUtils;
import filecopy.CopyStrategy;
import filecopy.ProgressCallback2;
import filecopy.DefaultCopyStrategy;
import filecopy.TransferCopyStrategy;

public class ExportFileTask extends AsyncTask<Void, Double, CopyInfo> {
    private final String TAG = "ExportFileTask";
    List files;
    String[] paths; // 媒体数据库扫描路径
    TaskCallback listener;
    String albumId;
    private CopyStrategy fileCopier;
    private CopyStrategy fileMover;
    /**
     * 成功导出的隐藏文件
     */
    private final List exportedFiles = new ArrayList();
    /**
     * 跳过的导出文件
     */
    private final List skippedFiles = new ArrayList();


    /**
     * fileCopier performs every copy made in exportFiles.
     */
    public ExportFileTask(String cateId, List list, TaskCallback task) {
        this.files = list;
        this.listener = task;
        this.albumId = cateId;
        paths = new String[files.size()];
        Arrays.fill(paths, "");
        fileCopier = new TransferCopyStrategy();
        fileMover = new DefaultCopyStrategy();
    }

    protected CopyInfo exportFiles(Void... voids) {
        Context context = SneakerApplication.getInstance();
        int index = 0;
        // Every element must be a HiddenFileInfo, because the cast happens before the try block.
        for (HiddenFileInfo hiddenFileInfo : (List<HiddenFileInfo>) files) {
            // A skipped item still advances index, so later destinations keep their list positions
            // in paths and its own slot stays empty.
            if (TextUtils.isEmpty(hiddenFileInfo.getPath())) {
                skippedFiles.add(hiddenFileInfo);
                index++;
                continue;
            }

            // 从源路径往目标路径拷贝
            String destDir = StorageManager.getSecretGalleryPath();
            String sourcePath = hiddenFileInfo.getPath();
            // The destination name comes from hiddenFileName for the item, and the directory is
            // the same for every item.
            File destFile = new File(destDir, HiddenFileUtil.hiddenFileName(hiddenFileInfo));
            try {
                File sourceFile = new File(sourcePath);
                // createCopyInfo checks the source and destination pair first; a result that isn't
                // successful is returned as it is and ends the export.
                CopyInfo copyInfo = HiddenFileUtil.createCopyInfo(sourceFile, destFile);
                if (!copyInfo.isSuccessful()) {
                    AppUtils.scanMediaFiles(context, paths);
                    return copyInfo;
                }
                AppUtils.log(TAG, "not the same ");
                File parentFile = destFile.getParentFile();
                //如果文件夹不存在创建文件夹
                boolean dirSuccess = true;
                if (!parentFile.exists()) {
                    dirSuccess = parentFile.mkdirs();
                }
                ProgressCallback2 progress = new ProgressCallback2() {
                    @Override
                    public void onProgress(double percent) {
                        publishProgress(percent);
                    }
                };
                // A failed mkdirs returns -1010 from the same CopyInfo, before any copy is
                // attempted.
                if (!dirSuccess) {
                    copyInfo.setCode(-1010);
                    return copyInfo;
                } else {
                    copyInfo = fileCopier.copy(sourceFile, destFile, progress);
                    AppUtils.log(TAG, String.format(" real path %s ", destFile.getAbsolutePath()));
                    if (!copyInfo.isSuccessful()) {
                        AppUtils.scanMediaFiles(context, paths);
                        AppUtils.log(TAG, String.format(" %s copyByTransfer fail", sourcePath));
                        return copyInfo;
                    } else {
                        // Stores the destination path, not the hidden source, because the scan
                        // should add the exported copy to the media store.
                        paths[index] = destFile.getAbsolutePath();
                        exportedFiles.add(hiddenFileInfo);
                    }
                }
            } catch (Exception ex) {
                AppUtils.scanMediaFiles(context, paths);
                DirectoryRepository2.getInstance().refreshCoverIfRemoved(context.getContentResolver(), albumId, null);
                CopyInfo copyInfo = HiddenFileUtil.createCopyInfoForPaths(sourcePath, destFile.getAbsolutePath());
                copyInfo = copyInfo.setCode(-1002);
                copyInfo.setMsg(ex.getMessage());
                return copyInfo;
            }
            // Reached only after a successful copy, since every failure path above returns.
            index++;
        }
        AppUtils.log(TAG, String.format(" scan file %s", Arrays.toString(paths)));
        AppUtils.scanMediaFiles(context, paths);
        return HiddenFileUtil.createCopyInfoWithCode(0);
    }

    /**
     * Runs on the main thread; the cache is filled only when the listener is not null and the
     * result is successful.
     */
    protected void postResult(CopyInfo result) {
        super.onPostExecute(result);
        if (listener != null) {
            if (result.isSuccessful()) {
                listener.onComplete(true, exportedFiles, skippedFiles);
                CopyResultCache.getInstance().put(albumId, exportedFiles);
            } else {
                listener.onFailed(result);
            }
        }
    }

    /**
     * values[0] is the percent published by the copy strategy's callback.
     */
    protected void publishUpdate(Double... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onProgressPercent(values[0]);
        }
    }


    @Override
    protected CopyInfo doInBackground(Void... voids) {
        return exportFiles(voids);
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
