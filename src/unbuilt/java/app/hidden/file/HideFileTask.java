/*
 * Hides media files by transferring each one into hidden storage and recording it as a
 * HiddenFileInfo for destDirId, reporting through a TaskCallback and the FileEventBus. For each
 * file, doInBackground picks a destination and checks it with CopyInfoFactory.prepareCopy. It then
 * picks a copier, saves the record through HiddenFileDao, and moves the file back if the save
 * fails. The first failure ends the batch with that CopyInfo and leaves earlier files hidden. Only
 * a full pass sends sourceFiles to the callback and hiddenInfos to the event bus.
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
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;
import app.file.FileEventBus;
import app.file.HiddenFileUtil;
import app.filesync.actions.CopyInfoFactory;
import app.transfer.DefaultFileCopier;
import app.file.FileCopier;
import app.transfer.ProgressCallback2;
import app.transfer.TransferCopyStrategy;
import util.AppUtils;
import app.util.SharedPrefs;
import app.util.UserHelper;

public class HideFileTask extends AsyncTask<Void, Double, CopyInfo> {

  private final String tag= "HideFileTask";
  List<MediaFileInfo> files;
  private final List<MediaFileInfo> sourceFiles = new ArrayList<>();
  private final List<HiddenFileInfo> hiddenInfos = new ArrayList<>();
  String destDirId;

  TaskCallback listener;
  String[] savedPaths;
  /**
   * Two copiers are built once per task. The same-disk mover performs the transfer only when
   * source and destination share a disk and the always_delete preference is set. The transfer
   * strategy handles every other case and every retry.
   */
  FileCopier sameDiskMover, transferrer;
  public HideFileTask(String destDirId, List<MediaFileInfo> files, TaskCallback listener) {
    this.files = files;
    this.destDirId = destDirId;
    this.listener = listener;
    this.savedPaths = new String[files.size()];
    Arrays.fill(savedPaths,"");
    this.sameDiskMover =new DefaultFileCopier();
    this.transferrer = new TransferCopyStrategy();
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
      String dest =
          HiddenFileUtil.hiddenFilePath();
      String format = AppUtils.getFileExtension(ori);
      try {
        // True only for the final file, which is the only save that passes true to the DAO and the
        // only one that refreshes the directory cover.
        boolean isTheLast = i == files.size() - 1;

        File src = new File(ori);
        File dstFile = new File(dest);
        CopyInfo copyInfo;
        try {
          // prepareCopy decides whether the copy may go ahead and whether both files share a disk.
          // An exception here ends the batch with -1002.
          copyInfo = CopyInfoFactory.prepareCopy(src, dstFile);
        }catch (Exception copyErr){
          CopyInfo errInfo = CopyInfoFactory.createInfo(ori, dest).setCode(-1002);
          errInfo.setMsg(copyErr.getMessage());
          CrashReport.postCatchedException(copyErr);
          return errInfo;
        }
        if (!copyInfo.isSuccessful()){
          return copyInfo;
        }
        File parent =dstFile.getParentFile();
        // If the destination folder neither exists nor can be created, the batch stops with -1010.
        if (parent.exists() || parent.mkdirs()){
          // On a name clash, the destination is replaced with one derived from the original path.
          // dest is updated too, so the record stores the real location.
          if (dstFile.exists()){
            dstFile =new File(AppUtils.createDstPathName(ori));
            dest = dstFile.getPath();
          }
          // Routes copier progress through publishProgress so that onCopyProgress runs on the main
          // thread.
          ProgressCallback2 callback2  = new ProgressCallback2() {
            @Override public void onProgress(double v) {
              publishProgress(v);
            }
          };

          boolean isDeleteOriginal = SharedPrefs.getInstance().getBoolean("always_delete", false);

          FileCopier fileCopier = null;
          if (copyInfo.isInTheSameDisk()){
            if (isDeleteOriginal){
              copyInfo = sameDiskMover.transfer(src,dstFile,callback2);
              fileCopier = sameDiskMover;
            }else {
              copyInfo = transferrer.transfer(src,dstFile,callback2);
              fileCopier = transferrer;
            }
            // A failed same-disk attempt is retried once with the transfer strategy. That strategy
            // then becomes the copier used to undo the transfer.
            if (!copyInfo.isSuccessful()){
              copyInfo =transferrer.transfer(src,dstFile,callback2);
              copyInfo.setInTheSameDisk(false);
              fileCopier = transferrer;
            }
          }else {
            copyInfo = transferrer.transfer( src, dstFile ,callback2);
            fileCopier = transferrer;
          }

          if (copyInfo.isSuccessful()) {

            HiddenFileInfo hiddenFileInfo = new HiddenFileInfo();

            hiddenFileInfo.setFileId(AppUtils.generateUuid());
            hiddenFileInfo.setCreated_time(String.valueOf(System.currentTimeMillis()));
            hiddenFileInfo.setPath(dest);
            hiddenFileInfo.setFormat(format);
            hiddenFileInfo.setDestdir_id(destDirId);


            if (src.getParentFile() != null) {
              hiddenFileInfo.setSrc_dir(src.getParentFile().getName());
            }


            hiddenFileInfo.setType(AppUtils.recordHiddenFileType(format.toLowerCase(), context));
            hiddenFileInfo.setSrc_path(ori);
            hiddenFileInfo.setFileName(src.getName());
            hiddenFileInfo.setFileSize(src.length());
            hiddenFileInfo.setEncrypted(false);
            hiddenFileInfo.setMode(AppLockManager.INSTANCE.getModeName());
            hiddenFileInfo.setState(1);
            if (UserHelper.isLoggedIn(context)) {
              hiddenFileInfo.setUid(UserHelper.getUserId(context));
            }
            // i advances only here, but every other path returns, so i still equals the file's
            // position when the next file is handled.
            savedPaths[i] = ori;
            i++;
            AppUtils.log(tag,String.format("directory is %s",hiddenFileInfo.getDirectory()));
            // On success, the source and the record are collected for the final callback and
            // event, and one progress unit is reported from the worker thread.
            if (HiddenFileDao.getInstance()
                .saveFile(context.getContentResolver(), hiddenFileInfo, isTheLast)) {
              AppUtils.log(tag, String.format(" %s insert success", dest));
              hiddenInfos.add(hiddenFileInfo);
              sourceFiles.add(file);
              if (listener != null) {
                listener.onProgress(1);
              }
              if (isTheLast) {
                DirectoryRepository2.getInstance()
                    .refreshDirectoryCoverAndCountWithExtra(context.getContentResolver(),destDirId,
                        dest);
              }

            } else {
              // The original folder is recreated first so the same copier can transfer the file
              // back to where it came from.
              File oriParent = src.getParentFile();
              if (!AppUtils.fileExists(oriParent)) {
                if (oriParent != null) {
                  AppUtils.log(tag, String.format(" make dir success %s ", oriParent.mkdirs()));
                }
              }
              //Move the file back to its original place.
              if (fileCopier != null){
                fileCopier.transfer(dstFile,src,callback2);
              }

              // The returned CopyInfo is relabelled -1003, so the caller sees a save failure
              // rather than the transfer result.
              copyInfo.setCode(-1003);
              //Insert failed, scan all copied files.
              AppUtils.scanMediaFiles(context, savedPaths);

              AppUtils.log(tag, String.format(" %s insert fail", ori));
              return copyInfo;
            }
          }else {
            // A failed transfer returns its own CopyInfo unchanged after the originals handled so
            // far are rescanned.
            AppUtils.scanMediaFiles(context, savedPaths);
            AppUtils.log(tag,String.format(" %s copyByTransfer fail",ori));
            return copyInfo;
          }
        }else {
          copyInfo.setCode(-1010);
          return copyInfo;
        }

      }catch (Exception e){
        //Copy failed, scan all copied files.
        AppUtils.scanMediaFiles(context, savedPaths);
        // An unexpected exception also refreshes the directory cover, since earlier files may
        // already be saved. It then returns -1002 with the message and reports the exception to
        // Bugly.
        DirectoryRepository2.getInstance().refreshDirectoryCoverAndCountWithExtra(context.getContentResolver(), destDirId, "");
        CopyInfo copyInfo = CopyInfoFactory.createInfo(ori, dest).setCode(-1002);
        copyInfo.setMsg(e.getMessage());
        CrashReport.postCatchedException(e);
        return copyInfo;
      }
    }

    AppUtils.log(tag, String.format(" scan file %s", Arrays.toString(savedPaths)));
    //Scan all copied files.
    AppUtils.scanMediaFiles(context, savedPaths);

    return CopyInfoFactory.createInfoWithCode(0);
  }

  @Override protected void onPostExecute(CopyInfo copyInfo) {
    super.onPostExecute(copyInfo);

    if (listener != null) {
      if (copyInfo.isSuccessful()) {
        listener.onCompleteWithFiles(true, sourceFiles);

        FileEventBus.getInstance().notifyFilesHidden(destDirId, hiddenInfos);
      } else {
        listener.onFailed(copyInfo);
      }
    }
  }

  /**
   * Runs on the main thread for each publishProgress call and forwards the first value to
   * onCopyProgress.
   */
  @Override protected void onProgressUpdate(Double... values) {
    if (listener != null) {
      listener.onCopyProgress(values[0]);
    }
  }



}
