/*
 * Restores a list of hidden file entries to visible storage on a background thread. For each entry
 * it picks a destination, copies the file with one of two copier strategies, deletes the entry's
 * database record, and for cross-disk copies deletes the source. Copier progress goes through
 * publishProgress to listener.onCopyProgress. The result CopyInfo reaches finishCopy, which
 * reports onComplete or onFailed. The first failure stops the loop and returns its CopyInfo.
 * Restored paths gathered in destPaths are media-scanned at the end and before several early
 * returns. copiedInfos and skippedInfos accumulate during the run and go to the listener.
 */
package app.hidden.file;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.callalin.application.SneakerApplication;
import com.callalin.info.CopyInfo;
import com.callalin.interfaces.TaskCallback;
import com.callalin.provider.domain.DirectoryInfo;
import com.callalin.provider.domain.HiddenFileInfo;
import com.tencent.bugly.crashreport.CrashReport;

import app.copy.DefaultCopyStrategy;
import app.file.FileCopier;
import app.copy.ProgressCallback2;
import app.copy.TransferCopyStrategy;
import app.directory.DirectoryRepository2;
import app.directory.HiddenFileDao;
import app.file.FileEventBus;
import app.file.HiddenFileUtil;
import app.filesync.actions.CopyInfoFactory;
import app.restore.CopyMode;
import app.storage.StorageManager;
import app.util.AnalyticsHelper;
import util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShowFileTask extends AsyncTask {
    String taskId;
    List infos;
    TaskCallback listener;

    /**
     * Used for same-disk copies and for the gallery fallback when the destination is on neither
     * the same disk nor the SD card.
     */
    FileCopier sameDiskCopier;
    /**
     * Used only when prepareCopy reports the destination is on the SD card.
     */
    FileCopier sdCardCopier;


    /**
     * Holds one slot per input entry, indexed by list position. Slots start as empty strings and
     * get a path only when that entry's copy succeeds.
     */
    String[] destPaths;
    private final String tag = "ShowFileTask";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Double[]) values);
    }

    @Override
    protected void onPostExecute(Object copyInfo) {
        finishCopy((CopyInfo) copyInfo);
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return copyFiles((Void[]) args);
    }

    /**
     * Entries whose copy and record deletion both succeeded; passed to onComplete and the export
     * event.
     */
    private final List copiedInfos = new ArrayList<>();

    /**
     * Entries with an empty path; they are left untouched and reported to onComplete.
     */
    private final List skippedInfos = new ArrayList<>();

    CopyMode copyMode;

    
    public ShowFileTask(String taskId, List hiddenFileInfos, CopyMode copyMode, TaskCallback callback) {
        this.infos = hiddenFileInfos;
        this.taskId = taskId;
        this.listener = callback;
        destPaths = new String[hiddenFileInfos.size()];
        Arrays.fill(destPaths, "");
        sameDiskCopier = new TransferCopyStrategy();

        sdCardCopier = new DefaultCopyStrategy();
        this.copyMode = copyMode;


    }

    /**
     * The params are not read; the input comes from the fields set in the constructor.
     */
    protected CopyInfo copyFiles(Void[] params) {
        Context ctx = SneakerApplication.getContext();
        int index = 0;
        for (HiddenFileInfo info : (List<HiddenFileInfo>) infos) {
            // Entries with an empty path are recorded as skipped, and index still advances so
            // destPaths stays aligned with the list.
            if(TextUtils.isEmpty(info.getPath())){
                skippedInfos.add(info);
                index++;
                continue;
            }
            // True only while handling the last list entry; for three entries that is index 2. It
            // is passed to the record deletes and triggers the cover refresh.
            boolean scanCompleted = index == infos.size() - 1;
            AnalyticsHelper.trackEvent("unhide_photo", ctx);
            String photoPath = StorageManager.getSecretGalleryPath();
            String srcPath = info.getPath();
            String realSrcPath = info.getSrc_path();
            if (TextUtils.isEmpty(realSrcPath)) {
                // no recorded source path: restore into the gallery directory
                realSrcPath = new File(photoPath, HiddenFileUtil.hiddenFileName(info)).getAbsolutePath();
            }

            try {
                File sourceFile = new File(srcPath);
                File destFile = new File(realSrcPath);

                // The returned CopyInfo carries the success flag and the disk-location flags that
                // choose the copier below.
                CopyInfo showFileInfo = CopyInfoFactory.prepareCopy(sourceFile, destFile);
                if (!showFileInfo.isSuccessful()) {
                    AppUtils.scanMediaFiles(ctx, destPaths);
                    return showFileInfo;
                }
                // NEW mode places the file under DCIM via resolveTargetFile. Other modes restore
                // to the original path, renaming when a file already occupies it.
                if (copyMode == CopyMode.NEW) {
                    destFile = resolveTargetFile(info, ctx);
                    AppUtils.log(tag, "isInTheSameDisk ");
                } else {
                    if (destFile.exists()) {
                        //file exist rename file 
                        destFile = new File(destFile.getParent(), AppUtils.generateHiddenFileName(info));
                    }
                    AppUtils.log(tag, "not the same ");
                }
                File dst = destFile.getParentFile();
                boolean parentEists = true;
                // parentEists stays true when the folder already exists and becomes false only if
                // mkdirs fails.
                if (!dst.exists()) {
                    parentEists = dst.mkdirs();
                }
                CopyInfo copyInfo2 = null;
                // Bridges copier progress to publishProgress, so onCopyProgress is delivered
                // through onProgressUpdate.
                ProgressCallback2 progressCallback = new ProgressCallback2() {
                    @Override
                    public void onProgress(double progress) {
                        publishProgress(new Double[]{progress});
                    }
                };


                if (showFileInfo.isInTheSameDisk()) {
                    // A same-disk copy needs the parent folder, so code -1010 is returned without
                    // a media scan when it could not be made.
                    if (!parentEists) {
                        showFileInfo.setCode(-1010);
                        return showFileInfo;
                    }
                    copyInfo2 = sameDiskCopier.copy(sourceFile, destFile, progressCallback);

                } else if (showFileInfo.isDestOnSdCard()) {
                    copyInfo2 = sdCardCopier.copy(sourceFile, destFile, progressCallback);

                } else {
                    // When the parent cannot be created, the file goes into the secret gallery
                    // folder instead. Colons become underscores, so "a:b" is stored as "a_b", and
                    // the format is appended when the suffix differs.
                    if (!parentEists) {
                        File gallerypath = new File(StorageManager.getSecretGalleryPath());

                        if (!gallerypath.exists()) {
                            gallerypath.mkdirs();
                        }
                        String name = destFile.getName();

                        if (!TextUtils.isEmpty(name)) {
                            String replace = name.replaceAll(":", "_");
                            String ext = AppUtils.getFileSuffix(replace);
                            if (!TextUtils.equals(ext, info.getFormat())) {
                                replace = replace + "." + info.getFormat();
                            }
                            destFile = new File(gallerypath, replace);

                        } else {
                            destFile = new File(gallerypath, AppUtils.generateHiddenFileName(info));
                        }

                        // The new destination is checked again, and a failure returns without a
                        // media scan.
                        showFileInfo = CopyInfoFactory.prepareCopy(sourceFile, destFile);
                        if (!showFileInfo.isSuccessful()) {
                            return showFileInfo;
                        }
                    }
                    copyInfo2 = sameDiskCopier.copy(sourceFile, destFile, progressCallback);

                }
                AppUtils.log(tag, String.format(" real path %s ", realSrcPath));
                // index is advanced only on success; every failure path returns, so it never needs
                // advancing there.
                if (copyInfo2.isSuccessful()) {
                    //copy success
                    destPaths[index] = destFile.getAbsolutePath();
                    copiedInfos.add(info);

                    index++;
                    boolean success = false;
                    // The record is deleted by file id when one is present, otherwise by the
                    // hidden path.
                    if (!TextUtils.isEmpty(info.getFileId())) {
                        success = HiddenFileDao.getInstance().deleteByFileId(ctx.getContentResolver(), info.getFileId(), scanCompleted);
                    } else {
                        success = HiddenFileDao.getInstance().deleteByPath(ctx.getContentResolver(), srcPath, scanCompleted);
                    }
                    // On a failed record delete the copied file stays at its destination and the
                    // source is not removed, and code -1004 is returned.
                    if (!success) {
                        //delete fail
                        AppUtils.scanMediaFiles(ctx, destPaths);

                        AppUtils.log(tag, String.format(" delete column %s  fail", srcPath));

                        CopyInfo o = CopyInfoFactory.createInfoWithCode(-1004);

                        return o;
                    } else {
                        if (scanCompleted) {
                            DirectoryRepository2.getInstance().refreshCoverIfRemoved(ctx.getContentResolver(), taskId, null);
                        }
                        AppUtils.log(tag, String.format(" %s delete column success", srcPath));
                        // The source path is deleted here only for cross-disk copies; same-disk
                        // copies skip this step.
                        if (!showFileInfo.isInTheSameDisk()) {
                            boolean removeDone = AppUtils.deletePath(srcPath);
                            AppUtils.log(tag, String.format("  delete success %s", removeDone));
                        }
                        DirectoryRepository2.getInstance().clearCoverIfMatches(info, ctx);
                        if (listener != null) {
                            // Called directly on the background thread, unlike onCopyProgress,
                            // which goes through publishProgress.
                            listener.onProgress(1);
                        }
                    }
                } else {
                    //copy fail
                    AppUtils.scanMediaFiles(ctx, destPaths);
                    AppUtils.log(tag, String.format(" %s copyByTransfer fail", srcPath));
                    return copyInfo2;
                }

            } catch (Exception e) {
                // Any exception ends the run with code -1002 and the exception message, after a
                // media scan and a cover refresh, and is reported to Bugly.
                AppUtils.scanMediaFiles(ctx, destPaths);
                DirectoryRepository2.getInstance().refreshCoverIfRemoved(ctx.getContentResolver(), taskId, null);
                CopyInfo copyInfo = CopyInfoFactory.createInfo(srcPath, realSrcPath);

                copyInfo.setCode(-1002);
                copyInfo.setMsg(e.getMessage());

                CrashReport.postCatchedException(e);
                return copyInfo;
            }
        }
        AppUtils.log(tag, String.format(" scan file %s", Arrays.toString(destPaths)));
        AppUtils.scanMediaFiles(ctx, destPaths);
        // Reached only after every entry was copied or skipped.
        return CopyInfoFactory.createInfoWithCode(0);
    }

    /**
     * Builds DCIM/<directory name of destdir_id>, or DCIM/PG when no directory row is found. The
     * file name comes from getFileName, falling back to the name of src_path. The format is
     * appended when the suffix differs, colons become underscores, and a generated name replaces
     * one that already exists.
     */
    private File resolveTargetFile(HiddenFileInfo info, Context ctx) {
        File dst;
        
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        
        AppUtils.log(tag, "pictureDir = " + pictureDir.getAbsolutePath());
        DirectoryInfo directoryInfo = DirectoryRepository2.getInstance()
                .queryDirectoryById(ctx.getContentResolver(), info.getDestdir_id());
        if (directoryInfo != null) {
            dst = new File(pictureDir, directoryInfo.getDirectoryName());
        } else {
            dst = new File(pictureDir, "PG");
        }
        if (!dst.exists()) {
            
            dst.mkdirs();
        }
        
        String src_path = info.getSrc_path();
        String fileName = info.getFileName();
        if(TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(src_path)){
            fileName = new File(src_path).getName();
        }
        
        String ext = AppUtils.getFileSuffix(fileName);
        if (!TextUtils.equals(ext, info.getFormat())) {
            fileName = fileName + "." + info.getFormat();
        }
        
        String destName;
        if (!TextUtils.isEmpty(fileName)) {
            destName = fileName;
        } else {
            destName = AppUtils.generateHiddenFileName(info);
        }
        destName = destName.replaceAll(":","_");
        AppUtils.log(tag, "recoverFileName = " + destName);
        File destFile = new File(dst, destName);
        if(destFile.exists()){
            destFile = new File(dst, AppUtils.generateHiddenFileName(info));
        }
        return destFile;
    }

    protected void updateProgress(Double[] values) {
        if (listener != null) {
            listener.onCopyProgress(values[0]);
        }
    }

    /**
     * With no listener, neither callback runs and the export event is not sent either.
     */
    protected void finishCopy(CopyInfo copyInfo) {
        super.onPostExecute(copyInfo);
        if (listener != null) {
            if (copyInfo.isSuccessful()) {
                listener.onComplete(true, copiedInfos, skippedInfos);
                FileEventBus.getInstance().notifyFilesExported(taskId, copiedInfos);
            } else {
                listener.onFailed(copyInfo);
            }
        }

    }


}
