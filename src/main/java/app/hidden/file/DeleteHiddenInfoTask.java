/*
 * Marks a batch of hidden-file records as deleted on a worker thread, then reports through a
 * TaskCallback and the FileEventBus. doInBackground handles each record through HiddenFileDao,
 * either removing it by source path or marking it deleted by file id or path. onPostExecute
 * delivers the Boolean result on the main thread. Handled records accumulate in deletedInfos and
 * are published with destDirId only when the loop finishes without an exception.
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

public class DeleteHiddenInfoTask extends AsyncTask<Void, Boolean, Boolean> {
    List<HiddenFileInfo> infos;
    TaskCallback listener;
    String[] savedPaths;
    private final List<HiddenFileInfo> deletedInfos = new ArrayList<>();
    String destDirId;

    public DeleteHiddenInfoTask(String destDirId, List<HiddenFileInfo> infos, TaskCallback listener) {
        this.infos = infos;
        this.listener = listener;
        this.savedPaths = new String[infos.size()];
        Arrays.fill(savedPaths, "");
        this.destDirId =destDirId;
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

            // An empty or null list returns false, which leads to onFailed with code -1006.
            if (AppUtils.isListEmpty(infos)) {
                return false;
            }


            int i = 0;
            for (HiddenFileInfo info : infos) {
                // Records with no path and no url but a source path take this branch. They still
                // advance i, so later isTheLast checks keep matching list positions.
                if (TextUtils.isEmpty(info.getPath())
                        && TextUtils.isEmpty(info.getUrl())
                        && !TextUtils.isEmpty(info.getSrc_path())){
                    //download file failed
                    HiddenFileDao.getInstance().deleteBySrcPath(context.getContentResolver(),info.getSrc_path(),true);
                    if (listener != null) {
                        listener.onProgress(1);
                    }
                    deletedInfos.add(info);
                    i++;
                    continue;
                }

                // If the final record took the branch above, no mark call receives true and the
                // cover refresh below never runs.
                boolean isTheLast = i == infos.size() - 1;

                // A record lacking both file id and path is not marked, but it is still reported
                // as handled.
                if (!TextUtils.isEmpty(info.getFileId())) {
                    HiddenFileDao.getInstance().markDeletedByFileId(context.getContentResolver(), info.getFileId(), isTheLast);
                } else if (!TextUtils.isEmpty(info.getPath())) {
                    HiddenFileDao.getInstance().markDeletedByPath(context.getContentResolver(), info.getPath(), isTheLast);
                }

                DirectoryRepository2.getInstance().clearCoverIfMatches(info, context);
                // Runs once after the final mark, and only when destDirId is non-empty.
                if (isTheLast && !TextUtils.isEmpty(destDirId)) {
                    DirectoryRepository2.getInstance().refreshCoverIfRemoved(context.getContentResolver(), destDirId, null);
                }


                deletedInfos.add(info);
                if (listener != null) {
                    listener.onProgress(1);
                }

                i++;
            }

            return true;
        } catch (Exception e) {
            // Records processed before the exception stay changed, but onPostExecute takes the
            // failure path and sends no event.
            e.printStackTrace();
            return false;
        }

    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (listener != null) {
            if (success) {

                listener.onComplete(success);

                FileEventBus.getInstance().notifyFilesCopied(destDirId, deletedInfos);

            } else {
                listener.onFailed(CopyInfoFactory.createInfoWithCode(-1006));
            }
        }
    }



}
