/*
 * Completes a batch of hidden-file records on a worker thread and reports through a TaskCallback
 * and the FileEventBus. For each record, doInBackground re-enables the record's directory if it is
 * marked deleted. It then completes the record through HiddenFileDao by file id or else by path,
 * and refreshes that directory's cover and count. onPostExecute sends the cleared records, or code
 * -1007 on failure.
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

public class RemoveHiddenFilesTask extends AsyncTask<Void, Boolean, Boolean> {
    List<HiddenFileInfo> infos;
    TaskCallback listener;
    String[] savedPaths;
    private final List<HiddenFileInfo> removedInfos = new ArrayList<>();

    public RemoveHiddenFilesTask(List<HiddenFileInfo> infos, TaskCallback listener) {
        this.infos = infos;
        this.listener = listener;
        this.savedPaths = new String[infos.size()];
        Arrays.fill(savedPaths, "");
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

            // An empty or null list returns false and leads to onFailed with -1007.
            if (AppUtils.isListEmpty(infos)) {
                return false;
            }


            int i = 0;
            for (HiddenFileInfo info : infos) {

                // True only for the last record, which is the only call that passes true to the
                // DAO.
                boolean isTheLast = i == infos.size() - 1;
                String secrectDirId = info.getDestdir_id();
                //恢复在删除的文件夹中文件
                if (DirectoryRepository2.getInstance().isDirectoryDeleted(context.getContentResolver(), secrectDirId)) {
                    DirectoryRepository2.getInstance().enableDirectory(context.getContentResolver(), secrectDirId,true);
                }

                if (!TextUtils.isEmpty(info.getFileId())) {

                    HiddenFileDao.getInstance().completeByFileId(context.getContentResolver(), info.getFileId(), isTheLast);
                } else if (!TextUtils.isEmpty(info.getPath())) {
                    HiddenFileDao.getInstance()
                            .completeByPath(context.getContentResolver(), info.getPath(), isTheLast);
                }

                // Cover and count are refreshed after every record rather than once at the end. A
                // record without a directory id skips this step.
                if (!TextUtils.isEmpty(secrectDirId)) {

                    DirectoryRepository2.getInstance()
                            .refreshDirectoryCoverAndCountWithExtra(context.getContentResolver(), secrectDirId, "");
                }
                removedInfos.add(info);
                if (listener != null) {
                    listener.onProgress(1);
                }

                i++;
            }

            return true;
        } catch (Exception e) {
            // Records completed before the exception stay completed, but no cleared event is sent.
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

                FileEventBus.getInstance().notifyFilesCleared(removedInfos);

            } else {
                listener.onFailed(CopyInfoFactory.createInfoWithCode(-1007));
            }
        }
    }

}
