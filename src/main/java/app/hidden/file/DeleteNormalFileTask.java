/*
 * Deletes plain media files from storage in the background and then has the media store rescan the
 * deleted paths. Each MediaFileInfo path that exists is removed with document-file deletion if
 * AppUtils.isSupportedFile accepts it, and with a plain path delete otherwise. The task reports
 * progress once per deleted file and then, on the main thread, calls onComplete and posts a
 * files-deleted event. An exception ends the loop and returns code -1002 after scanning the paths
 * recorded so far.
 */
package app.hidden.file;

import android.app.Application;
import android.os.AsyncTask;

import com.callalin.application.SneakerApplication;
import com.callalin.info.CopyInfo;
import com.callalin.info.MediaFileInfo;
import com.callalin.interfaces.TaskCallback;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.file.FileEventBus;
import app.filesync.actions.CopyInfoFactory;
import util.AppUtils;

public class DeleteNormalFileTask extends AsyncTask<Void, Double, CopyInfo> {
    private final String TAG = "DeleteNormalFileTask";
    List files;
    String[] paths;
    TaskCallback listener;
    String albumId;
    /**
     * Holds path strings rather than info objects; these go to notifyFilesDeleted.
     */
    private final List deletedFiles = new ArrayList();

    public DeleteNormalFileTask(String cateId, List list, TaskCallback task) {
        this.files = list;
        this.listener = task;
        // One slot per list item, each starting as an empty string; a slot is set only when its
        // file existed.
        paths = new String[files.size()];
        Arrays.fill(paths, "");
        this.albumId = cateId;
    }

    protected CopyInfo deleteFiles(Void... voids) {
        try {
            Application context = SneakerApplication.getInstance();
            // Advanced for every item, skipped ones included, so paths[index] stays aligned with
            // the item's place in the list.
            int index = 0;
            for (Object obj : files) {
                MediaFileInfo info = (MediaFileInfo) obj;
                String path = info.getPath();
                // A missing file is already gone: it is skipped, and the files after it are still
                // deleted. Only files that were there are in deletedFiles.
                if (!AppUtils.fileExists(new File(path))) {
                    index++;
                    continue;
                }
                boolean result;
                // The result of either delete is only logged. The path is recorded below and
                // counted as deleted whatever that result is.
                if (AppUtils.isSupportedFile(SneakerApplication.getInstance(), path)) {
                    result = AppUtils.deleteDocumentFile(context, path);
                } else {
                    result = AppUtils.deletePath(path);
                }
                AppUtils.log(TAG, String.format(" delete result %s ", result));

                // Recording the path lets the media scan below drop the removed entry from the
                // media store.
                paths[index] = path;
                deletedFiles.add(path);
                if (listener != null) {
                    listener.onProgress(1);
                }
                index++;
            }

            AppUtils.log(TAG, String.format(" scan file %s", Arrays.toString(paths)));
            AppUtils.scanMediaFiles(context, paths);
            return CopyInfoFactory.createInfoWithCode(0);
        } catch (Exception ex) {
            AppUtils.scanMediaFiles(SneakerApplication.getInstance(), paths);
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
            return CopyInfoFactory.createInfoWithCode(-1002);
        }
    }

    /**
     * Runs on the main thread; a listener of null means no callbacks and no event.
     */
    protected void postResult(CopyInfo result) {
        super.onPostExecute(result);
        if (listener != null) {
            if (result.isSuccessful()) {
                listener.onComplete(true);
                FileEventBus.getInstance().notifyFilesDeleted(deletedFiles);
            } else {
                listener.onFailed(result);
            }
        }
    }


    @Override
    protected CopyInfo doInBackground(Void... voids) {
        return deleteFiles(voids);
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
