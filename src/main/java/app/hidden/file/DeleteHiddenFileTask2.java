/*
 * Moves a batch of hidden-file records into the directory destDirId on a worker thread and reports
 * the outcome through a TaskCallback and the FileEventBus. onPreExecute signals the start.
 * doInBackground updates each record through HiddenFileDao, by file id or else by path, and
 * onPostExecute receives its Boolean on the main thread. Handled records collect in deletedInfos,
 * which is published with dirId and destDirId only if the whole loop finished without an
 * exception.
 */
package app.hidden.file;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.callalin.application.SneakerApplication;
import com.callalin.interfaces.TaskCallback;
import com.callalin.provider.domain.HiddenFileInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;
import app.file.FileEventBus;
import app.filesync.actions.CopyInfoFactory;
import util.AppUtils;

public class DeleteHiddenFileTask2 extends AsyncTask<Void, Boolean, Boolean> {
    List<HiddenFileInfo> infos;
    TaskCallback listener;
    String[] savedPaths;
    String destDirId, dirId;
    private final List<HiddenFileInfo> deletedInfos = new ArrayList<>();

    public DeleteHiddenFileTask2(String dirId, String destDirId, List<HiddenFileInfo> infos, TaskCallback listener) {
        this.infos = infos;
        this.listener = listener;
        this.savedPaths = new String[infos.size()];
        Arrays.fill(savedPaths, "");
        this.destDirId =destDirId;
        this.dirId =dirId;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            Context context = SneakerApplication.getInstance();

            // An empty or null list yields false, so the callback receives onFailed with code
            // -1006 instead of onComplete.
            if (AppUtils.isListEmpty(infos)) {
                return false;
            }


            int i = 0;
            for (HiddenFileInfo info : infos) {

                // True only for the final element. With three records, i runs 0, 1, 2, and only i
                // == 2 passes true to the DAO and triggers the directory refresh below.
                boolean isTheLast = i == infos.size() - 1;

                // A record with neither a file id nor a path is not moved, but it is still added
                // to deletedInfos and counted as progress.
                if (!TextUtils.isEmpty(info.getFileId())) {
                    HiddenFileDao.getInstance().moveByFileId(context.getContentResolver(), destDirId, info.getFileId(), isTheLast);
                } else if (!TextUtils.isEmpty(info.getPath())) {
                    HiddenFileDao.getInstance().moveByPath(context.getContentResolver(), destDirId, info.getPath(), isTheLast);
                }

                DirectoryRepository2.getInstance().clearCoverIfMatches(info, context);
                // Covers and counts are refreshed once, after the final move, and skipped entirely
                // when destDirId is empty.
                if (isTheLast && !TextUtils.isEmpty(destDirId)) {
                    DirectoryRepository2.getInstance().refreshCoverIfRemoved(context.getContentResolver(), info.getDestdir_id(), null);
                    DirectoryRepository2.getInstance().refreshDirectoryCoverAndCountWithExtra(context.getContentResolver(), destDirId, null);
                }


                deletedInfos.add(info);
                if (listener != null) {
                    // Called from the worker thread, one unit per record.
                    listener.onProgress(1);
                }

                i++;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (listener != null) {
            if (success) {

                listener.onComplete(true);

                FileEventBus.getInstance().notifyFilesMoved(dirId, destDirId, deletedInfos);

            } else {
                listener.onFailed(CopyInfoFactory.createInfoWithCode(-1006));
            }
        }
    }

}
