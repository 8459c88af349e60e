/*
 * Registers media files in place as hidden-file records for the directory destDirId, without
 * copying them, then asks the media scanner to rescan their paths. doInBackground builds one
 * HiddenFileInfo per MediaFileInfo, saves it through HiddenFileDao, and refreshes the directory's
 * cover and count after each successful save. It always returns code 0, so onPostExecute hands the
 * successfully saved sources to the callback and caches every built record in CopyResultCache
 * under destDirId.
 */
package app.hidden.file;

import android.content.Context;
import android.os.AsyncTask;

import com.callalin.application.SneakerApplication;
import com.callalin.info.CopyInfo;
import com.callalin.info.MediaFileInfo;
import com.callalin.interfaces.TaskCallback;
import com.callalin.lock.app.AppLockManager;
import com.callalin.provider.domain.HiddenFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;
import app.file.HiddenFileUtil;
import app.storage.CopyResultCache;
import util.AppUtils;
import app.util.UserHelper;

public class SaveMediaTask extends AsyncTask<Void, Double, CopyInfo> {

  private final String tag = "SaveImageAndVideoTask";
  List<MediaFileInfo> files;
  /**
   * Holds only the sources whose record was saved.
   */
  private final List<MediaFileInfo> savedInfos = new ArrayList<>();
  /**
   * Holds every built record, saved or not. With two files where the second save fails, savedInfos
   * holds one entry and addedInfos holds two.
   */
  private final List<HiddenFileInfo> addedInfos = new ArrayList<>();
  String destDirId;

  TaskCallback listener;
  String[] savedPaths;

  public SaveMediaTask(String destDirId, List<MediaFileInfo> files, TaskCallback listener) {
    this.files = files;
    this.destDirId = destDirId;
    this.listener = listener;
    this.savedPaths = new String[files.size()];
    Arrays.fill(savedPaths, "");
  }

  @Override protected void onPreExecute() {
    super.onPreExecute();
    if (listener != null) {
      listener.onStart();
    }
  }

  @Override protected CopyInfo doInBackground(Void... voids) {
    Context context = SneakerApplication.getInstance();

    int i = 0;
    for (MediaFileInfo file : files) {
      String ori = file.getPath();
      AppUtils.log(tag, String.format("ori is %s", ori));
      File oriF = new File(ori);
      String format = AppUtils.getFileExtension(ori);

      HiddenFileInfo hiddenFileInfo = new HiddenFileInfo();

      hiddenFileInfo.setFileId(AppUtils.generateUuid());
      hiddenFileInfo.setCreated_time(String.valueOf(System.currentTimeMillis()));
      // The record's path is the original file itself, and the record is stored unencrypted.
      hiddenFileInfo.setPath(ori);
      hiddenFileInfo.setFormat(format);
      hiddenFileInfo.setDestdir_id(destDirId);

      // The source folder name is fixed rather than taken from the file's parent.
      hiddenFileInfo.setSrc_dir("Camera");

      hiddenFileInfo.setType(AppUtils.recordHiddenFileType(format.toLowerCase(), context));

      hiddenFileInfo.setFileName(oriF.getName());
      hiddenFileInfo.setFileSize(oriF.length());
      hiddenFileInfo.setEncrypted(false);
      hiddenFileInfo.setState(1);
      hiddenFileInfo.setMode(AppLockManager.INSTANCE.getModeName());
      if (UserHelper.isLoggedIn(context)) {
        hiddenFileInfo.setUid(UserHelper.getUserId(context));
      }
      // Each original path is recorded whether or not the save below succeeds, so the scan covers
      // all inputs.
      savedPaths[i] = ori;
      i++;
      AppUtils.log(tag, String.format("directory is %s", hiddenFileInfo.getDirectory()));
      // A save failure is not reported; the loop just moves on to the next file.
      if (HiddenFileDao.getInstance()
          .saveFile(context.getContentResolver(), hiddenFileInfo, true)) {
        DirectoryRepository2.getInstance()
            .refreshDirectoryCoverAndCount(context.getContentResolver(), destDirId);
        savedInfos.add(file);
      }

      addedInfos.add(hiddenFileInfo);
    }

    AppUtils.log(tag, String.format(" scan file %s", Arrays.toString(savedPaths)));
    //Scan all saved files.
    AppUtils.scanMediaFiles(context, savedPaths);

    return HiddenFileUtil.createCopyInfoWithCode(0);
  }


  @Override protected void onPostExecute(CopyInfo copyInfo) {
    super.onPostExecute(copyInfo);

    if (listener != null) {
      if (copyInfo.isSuccessful()) {
        listener.onCompleteWithFiles(true, savedInfos);

        CopyResultCache.getInstance().cacheResult(destDirId, addedInfos);
      } else {
        listener.onFailed(copyInfo);
      }
    }
  }

  /**
   * Forwards only the first value of each progress update to onCopyProgress.
   */
  @Override protected void onProgressUpdate(Double... values) {
    super.onProgressUpdate(values);
    if (listener != null) {
      listener.onCopyProgress(values[0]);
    }
  }
}
