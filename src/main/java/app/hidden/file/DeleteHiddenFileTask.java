/*
 * Deletes hidden files in the background, removing each item's database row and, where there is a
 * file on disk, the file itself. onPreExecute calls listener.onStart, doInBackground runs
 * deleteHiddenFiles, and onPostExecute passes the result to postResult on the main thread. Items
 * are handled in list order, and the first failure stops the loop with code -1005; items handled
 * before it stay deleted. An exception gives code -1002. On success the listener is told and a
 * restored-files event is posted with the album id and the items that were removed.
 */
package app.hidden.file;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.callalin.application.SneakerApplication;
import com.callalin.info.CopyInfo;
import com.callalin.interfaces.TaskCallback;
import com.callalin.provider.domain.HiddenFileInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;
import app.file.FileEventBus;
import app.filesync.actions.CopyInfoFactory;
import util.AppUtils;

public class DeleteHiddenFileTask extends AsyncTask<Void, Double, CopyInfo> {
    private final String TAG = "DeleteHiddenFileTask";
    List files;
    String[] paths;
    TaskCallback listener;
    String albumId;
    /**
     * Collects each HiddenFileInfo whose row was removed, in list order; postResult passes it to
     * notifyFilesRestored, and only on success.
     */
    private final List deletedFiles = new ArrayList();

    public DeleteHiddenFileTask(String cateId, List list, TaskCallback task) {
        this.files = list;
        this.listener = task;
        // Sized to the list and filled with empty strings so that no slot is null when the array
        // is handed to scanMediaFiles.
        paths = new String[files.size()];
        Arrays.fill(paths, "");
        this.albumId = cateId;
    }

    /**
     * Chooses a branch per item from which of path, url and fileId are set. The first three
     * branches remove only the row, always with notify true, and then continue; the last deletes
     * the file first and then the row.
     */
    protected CopyInfo deleteHiddenFiles(Void... voids) {
        try {
            Context context = SneakerApplication.getInstance();
            // Starts at -1 because it is incremented at the top of the loop, so it holds the
            // current item's position even when a branch continues early. For example, the third
            // item sees index 2.
            int index = -1;
            for (Object obj : files) {
                index++;
                HiddenFileInfo info = (HiddenFileInfo) obj;
                String path = info.getPath();
                String url = info.getUrl();
                // No path and no url but a fileId: there is nothing on disk, so only the row is
                // removed by id.
                if (TextUtils.isEmpty(path) && TextUtils.isEmpty(url) && !TextUtils.isEmpty(info.getFileId())) {
                    HiddenFileDao.getInstance().deleteByFileId(context.getContentResolver(), info.getFileId(), true);
                    listener.onProgress(1);
                    deletedFiles.add(info);
                    continue;
                }
                // 只有url
                if (TextUtils.isEmpty(info.getPath()) && !TextUtils.isEmpty(url)) {
                    HiddenFileDao.getInstance().deleteByFileId(context.getContentResolver(), info.getFileId(), true);
                    listener.onProgress(1);
                    deletedFiles.add(info);
                    continue;
                }
                // File.length() is 0 both for an empty file and for a missing one, so such a path
                // only has its row removed by path.
                if (!TextUtils.isEmpty(path) && new File(path).length() == 0) {
                    HiddenFileDao.getInstance().deleteByPath(context.getContentResolver(), path, true);
                    listener.onProgress(1);
                    deletedFiles.add(info);
                    continue;
                }
                // A failed delete on disk aborts the whole task with -1005, carrying the path of
                // the item that failed.
                if (AppUtils.fileExists(new File(info.getPath()))) {
                    if (!AppUtils.deletePath(info.getPath())) {
                        AppUtils.scanMediaFiles(context, paths);
                        AppUtils.log(TAG, String.format(" %s copyByTransfer fail", info));
                        return CopyInfoFactory.createInfoWithCode(-1005).setSrcPath(info.getPath());
                    }
                }
                // Only the last item asks the DAO to notify. For three files that is index 2, so
                // the row-change notification and the cover refresh below run once, not once per
                // item.
                boolean notify = index == files.size() - 1;
                boolean deleted;
                // The row is removed by fileId when there is one and by path otherwise.
                if (!TextUtils.isEmpty(info.getFileId())) {
                    deleted = HiddenFileDao.getInstance().deleteByFileId(context.getContentResolver(), info.getFileId(), notify);
                } else {
                    deleted = HiddenFileDao.getInstance().deleteByPath(context.getContentResolver(), info.getPath(), notify);
                }
                if (!deleted) {
                    AppUtils.log(TAG, String.format(" delete column %s  fail", info));
                    AppUtils.scanMediaFiles(context, paths);
                    return CopyInfoFactory.createInfoWithCode(-1005).setSrcPath(info.getPath());
                }
                // Refreshes the album cover after the last item, and only when an album id was
                // given.
                if (notify && !TextUtils.isEmpty(albumId)) {
                    DirectoryRepository2.getInstance().refreshCoverIfRemoved(context.getContentResolver(), albumId, null);
                }
                deletedFiles.add(info);
                if (listener != null) {
                    listener.onProgress(1);
                }
                AppUtils.log(TAG, String.format(" %s delete column success", info));
            }
            AppUtils.log(TAG, String.format(" scan file %s", Arrays.toString(paths)));
            AppUtils.scanMediaFiles(context, paths);
            return CopyInfoFactory.createInfoWithCode(0);
        } catch (Exception e) {
            Context context = SneakerApplication.getInstance();
            DirectoryRepository2.getInstance().refreshCoverIfRemoved(context.getContentResolver(), albumId, null);
            AppUtils.scanMediaFiles(context, paths);
            CopyInfo info = CopyInfoFactory.createInfoWithCode(-1002);
            info.setMsg(e.getMessage());
            CrashReport.postCatchedException(e);
            return info;
        }
    }

    /**
     * Runs on the main thread; on success onComplete comes first and the restored event follows
     * it.
     */
    protected void postResult(CopyInfo result) {
        super.onPostExecute(result);
        if (listener != null) {
            if (result.isSuccessful()) {
                listener.onComplete(true);
                FileEventBus.getInstance().notifyFilesRestored(albumId, deletedFiles);
            } else {
                listener.onFailed(result);
            }
        }
    }


    @Override
    protected CopyInfo doInBackground(Void... voids) {
        return deleteHiddenFiles(voids);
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
}
