/*
 * Scans the direct children of one folder for files that have no hidden-file record and registers
 * each one under a fixed directory id, reporting through a MigrationListener. For each file,
 * doInBackground asks HiddenFileDao by path whether the file is known. If it is not, the task
 * creates or re-enables the target directory, then builds and saves a HiddenFileInfo and refreshes
 * that directory. onPostExecute then either publishes the found records through the FileEventBus
 * or passes the failure CopyInfo to the listener.
 */
package app.hidden.file;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvaro.terence.sneaker.R;
import com.callalin.application.SneakerApplication;
import com.callalin.info.CopyInfo;
import com.callalin.provider.domain.DirectoryInfo;
import com.callalin.provider.domain.HiddenFileInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;
import app.file.FileEventBus;
import app.filesync.actions.CopyInfoFactory;
import app.storage.StorageManager;
import util.AppUtils;
import app.util.FileTypeUtil;
import app.util.UserHelper;
import copy.MigrationListener;

public class FindLostFileTask extends AsyncTask<Void, String, CopyInfo> {

  private final String tag = "FindLostFileTask";

  private final List<HiddenFileInfo> foundFiles = new ArrayList<>();
  MigrationListener listener;
  /**
   * Fixed id under which every recovered file is saved. The same id is checked, created or
   * re-enabled, and published with the found records.
   */
  String lostDirId = "d3e7ccfd87d24628bb752d3994aa1750";
  String scanDir;

  public FindLostFileTask(String scanDir, MigrationListener listener) {
    this.scanDir = scanDir;
    this.listener = listener;
  }

  @Override protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override protected CopyInfo doInBackground(Void... voids) {
    try {
      Context context = SneakerApplication.getInstance();
      File dir = new File(scanDir);
      if (!dir.exists()) {
        // A missing scan folder ends the task with code -1008 before anything is written.
        return CopyInfoFactory.createInfoWithCode(-1008);
      }
      File[] files = dir.listFiles();
      // Subfolders are skipped rather than entered, so the scan covers only one level.
      for (File file : files) {
        String filePath = file.getPath();
        if (file.isDirectory()) {
          AppUtils.log(tag, file.getName() + " is directory");
          continue;
        }
        // Files rejected by AppUtils.isFileNonEmpty are skipped without a scanning callback. The
        // others are reported to the listener from the worker thread.
        if (AppUtils.isFileNonEmpty(filePath)) {
          if (listener != null) {
            listener.onScanning(filePath);
          }
        } else {
          continue;
        }
        HiddenFileInfo hiddenFileInfo =
            HiddenFileDao.getInstance().queryByPath(context.getContentResolver(), filePath);
        //create lost dir,see if exists format
        if (hiddenFileInfo == null) {
          // The directory is only ensured once a file without a record turns up, so a scan that
          // finds nothing new creates no directory.
          DirectoryInfo lostFileDir =
              new DirectoryInfo(context.getString(R.string.lost_file_name));
          lostFileDir.setDirId(lostDirId);
          lostFileDir.setDirectoryType("GALLERY");

          if (!DirectoryRepository2.getInstance()
              .directoryExists(context.getContentResolver(), lostDirId)) {
            if (!DirectoryRepository2.getInstance()
                .insertOrUpdateDirectory(context.getContentResolver(), lostFileDir, true)) {
              // Failing to create the directory aborts with -1009, and records saved for earlier
              // files remain.
              return CopyInfoFactory.createInfoWithCode(-1009);
            }
          } else {
            if (DirectoryRepository2.getInstance()
                .isDirectoryDeleted(context.getContentResolver(), lostDirId)) {
              DirectoryRepository2.getInstance()
                  .enableDirectory(context.getContentResolver(), lostDirId, true);
            }
          }

          // The format is first read from the file name. If that yields nothing or a non-media
          // type, AppUtils.getFileKey on the file supplies it instead.
          String format = AppUtils.decodeBase64Head(file.getName());
          if (TextUtils.isEmpty(format) || !FileTypeUtil.isMediaFile(format)) {
            AppUtils.log(tag, "format not legle =" + format);
            format = AppUtils.getFileKey(file);
          }

          AppUtils.log(tag, "format =" + format);

          HiddenFileInfo needAddInfo = new HiddenFileInfo();

          needAddInfo.setFileId(AppUtils.generateUuid());
          needAddInfo.setCreated_time(String.valueOf(System.currentTimeMillis()));
          needAddInfo.setPath(filePath);
          needAddInfo.setFormat(format);
          needAddInfo.setDestdir_id(lostDirId);
          needAddInfo.setType(AppUtils.recordHiddenFileType(format.toLowerCase(), context));
          needAddInfo.setState(1);
          needAddInfo.setFileSize(file.length());
          needAddInfo.setFileName(file.getName());
          if (UserHelper.isLoggedIn(context)) {
            needAddInfo.setUid(UserHelper.getUserId(context));
          }
          // The source path joins the gallery path, the file name and the format. For example, a
          // file named abc with format jpg ends in /abc.jpg under that path.
          needAddInfo.setSrc_path(
              StorageManager.getSecretGalleryPath() + File.separator + file.getName() + "." + format);
          if (!HiddenFileDao.getInstance().saveFile(context.getContentResolver(), needAddInfo, true)) {
            // A failed save aborts the scan with -1003, and no found event is sent for files
            // already added.
            return CopyInfoFactory.createInfoWithCode(-1003);
          }

          foundFiles.add(needAddInfo);
          // Cover and count are refreshed after every saved file, not once at the end.
          DirectoryRepository2.getInstance()
              .refreshDirectoryCoverAndCountWithExtra(context.getContentResolver(), lostDirId, "");
          if (listener != null) {
            listener.onFileFound(filePath);
          }
        }
      }
      return CopyInfoFactory.createInfoWithCode(0);
    } catch (Exception e) {
      // Any exception becomes code -1002 carrying the exception message, and it is also reported
      // to Bugly.
      CopyInfo copyInfo = CopyInfoFactory.createInfoWithCode(-1002);
      copyInfo.setMsg(e.getMessage());
      CrashReport.postCatchedException(e);
      return copyInfo;
    }
  }

  @Override protected void onPostExecute(CopyInfo copyInfo) {

    if (listener != null) {
      if (copyInfo.isSuccessful()) {
        listener.onSuccess(copyInfo);

        FileEventBus.getInstance().notifyLostFilesFound(lostDirId, foundFiles);
      } else {
        listener.onCopyInfo(copyInfo);
      }
    }
  }
}
