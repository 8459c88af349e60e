/*
 * Runs gallery file jobs as AsyncTasks and passes their results on to a CopyCallback. Each public
 * starter wraps its callback in a new CallbackAdapter, builds one task from its arguments and
 * hands it to start. start records that task in runningTask before executing it. checkIdle reads
 * that field, so a guarded starter can begin a new job only once the recorded task is FINISHED.
 * hideFiles is the one starter that works before its task starts: it turns each path into a
 * MediaStore content Uri on the calling thread.
 */
package com.callalin.activities.image;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.callalin.info.CopyInfo;
import com.callalin.info.MediaFileInfo;
import com.callalin.interfaces.TaskCallback;
import com.callalin.provider.domain.HiddenFileInfo;

import java.util.ArrayList;
import java.util.List;

import app.filetask.HideFileTask;
import app.hidden.file.DeleteHiddenFileTask;
import app.hidden.file.DeleteHiddenFileTask2;
import app.hidden.file.DeleteHiddenInfoTask;
import app.hidden.file.DeleteNormalFileTask;
import app.hidden.file.RemoveHiddenFilesTask;
import app.hidden.file.ShowFileTask;
import app.restore.CopyMode;
import callback.CopyCallback;
import exception.FileOperateException;

/**
 * Starts the hide, unhide, move, bin, recover and delete tasks for the album and preview screens
 * and reports them to a CopyCallback. One run at a time: starting another while one is going
 * throws FileOperateException.
 */
public class FileOperator {
    /**
     * Used only for its ContentResolver in queryMediaFile.
     */
    private final Context context;
    /**
     * The last task passed to start. It is never cleared, so checkIdle goes by its status alone;
     * null means nothing has run yet.
     */
    private AsyncTask runningTask;

    public FileOperator(Context context) {
        this.context = context;
    }

    /**
     * Copies the gallery files at paths into dirId. Paths that MediaStore does not know are left
     * out. On success the callback gets the hidden files' MediaFileInfo list as args[0].
     */
    public void hideFiles(String dirId, List<String> paths, CopyCallback callback) throws FileOperateException {
        // Checked before any MediaStore query, so a busy operator throws without touching the
        // resolver or the callback.
        checkIdle();
        List<MediaFileInfo> mediaFiles = new ArrayList<>();
        // Runs one synchronous query per path on the caller's thread. A path listed twice is added
        // twice, and an empty or all-unknown list still starts HideFileTask with an empty list.
        for (String path : paths) {
            MediaFileInfo info = queryMediaFile(path);
            if (info != null) {
                mediaFiles.add(info);
            }
        }
        start(new HideFileTask(dirId, mediaFiles, new CallbackAdapter(callback)));
    }

    /**
     * Puts hidden files back in the gallery: at their original path, or in a DCIM folder named
     * after the album. On success the callback gets the restored and the skipped lists.
     */
    public void unhideFiles(String dirId, List<HiddenFileInfo> files, CopyMode mode, CopyCallback callback)
            throws FileOperateException {
        checkIdle();
        start(new ShowFileTask(dirId, files, mode, new CallbackAdapter(callback)));
    }

    /** Moves the rows of files from dirId into destDirId. */
    public void moveFiles(String dirId, String destDirId, List<HiddenFileInfo> files, CopyCallback callback)
            throws FileOperateException {
        checkIdle();
        start(new DeleteHiddenFileTask2(dirId, destDirId, files, new CallbackAdapter(callback)));
    }

    /** Marks the rows deleted, which puts them in the recycle bin. */
    public void moveToBin(String dirId, List<HiddenFileInfo> files, CopyCallback callback) throws FileOperateException {
        checkIdle();
        start(new DeleteHiddenInfoTask(dirId, files, new CallbackAdapter(callback)));
    }

    /**
     * Takes files out of the recycle bin. Each row goes back to its own album, so dirId is not
     * needed.
     */
    public void recoverFiles(String dirId, List<HiddenFileInfo> files, CopyCallback callback)
            throws FileOperateException {
        checkIdle();
        start(new RemoveHiddenFilesTask(files, new CallbackAdapter(callback)));
    }

    /** Erases hidden files and their rows for good. */
    public void deleteHiddenFiles(String dirId, List<HiddenFileInfo> files, CopyCallback callback)
            throws FileOperateException {
        checkIdle();
        start(new DeleteHiddenFileTask(dirId, files, new CallbackAdapter(callback)));
    }

    /** Deletes ordinary gallery files at paths; no rows are touched. */
    public void deleteFiles(String dirId, List<String> paths, CopyCallback callback) {
        // There is no MediaStore lookup here: each MediaFileInfo carries only its path, with no
        // Uri set.
        List<MediaFileInfo> mediaFiles = new ArrayList<>();
        for (String path : paths) {
            MediaFileInfo info = new MediaFileInfo();
            info.setPath(path);
            mediaFiles.add(info);
        }
        start(new DeleteNormalFileTask(dirId, mediaFiles, new CallbackAdapter(callback)));
    }

    private void checkIdle() throws FileOperateException {
        // PENDING and RUNNING both count as busy. execute switches a task to RUNNING before it
        // returns, and the task becomes FINISHED only after its result or cancellation has been
        // delivered on the main thread.
        if (runningTask != null && runningTask.getStatus() != AsyncTask.Status.FINISHED) {
            throw new FileOperateException("a file operation is still running");
        }
    }

    private void start(AsyncTask task) {
        // Recorded before execute so checkIdle sees the task at once. AsyncTask requires execute
        // to run on the main thread, and it throws if the same task is executed twice.
        runningTask = task;
        // An empty Void[]: on the raw type, execute() would pass an Object[], which the
        // AsyncTask<Void, ...> tasks cannot take as their Void... parameters.
        task.execute(new Void[0]);
    }

    /**
     * The MediaStore entry at path, with its image or video content Uri, or null when there is
     * none.
     */
    private MediaFileInfo queryMediaFile(String path) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE};
        // Looks the path up in the external Files table by its DATA column. A path with no row, or
        // a null cursor, gives null, and hideFiles then drops that path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(0);
            Uri collection = cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            MediaFileInfo info = new MediaFileInfo();
            info.setPath(path);
            info.setUri(ContentUris.withAppendedId(collection, id));
            return info;
        } finally {
            cursor.close();
        }
    }

    /**
     * Passes a task's callbacks on to a CopyCallback. onProgress gets the running count of files
     * done, on the main thread even when the task reports it from its worker thread.
     */
    private static class CallbackAdapter implements TaskCallback {
        private final CopyCallback callback;
        /**
         * Bound to the main looper explicitly, so the adapter can be built on any thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * The sum of all counts this adapter has passed on. Each job gets a new adapter, so every
         * job counts from zero.
         */
        private int doneCount = 0;

        CallbackAdapter(CopyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
            callback.onStart();
        }

        @Override
        public void onProgress(int count) {
            // Counts are added up rather than forwarded: reports of 1, 1 and 3 reach the callback
            // as 1, 2 and 5.
            doneCount += count;
            // A snapshot is taken because a posted runnable may run after later reports have
            // raised doneCount.
            final int done = doneCount;
            // Reports made on the main thread are delivered at once. Reports from a worker thread
            // are posted, so they arrive in order but later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onProgress(done);
            } else {
                mainHandler.post(() -> callback.onProgress(done));
            }
        }

        @Override
        public void onCopyProgress(double percent) {
            // Unlike onProgress, this callback and the completion and failure callbacks are passed
            // on on whatever thread the task calls them.
            callback.onPercent(percent);
        }

        @Override
        public void onComplete(boolean success) {
            callback.onComplete(success);
        }

        @Override
        public void onComplete(boolean success, List<?> doneList, List<?> skippedList) {
            callback.onComplete(success, doneList, skippedList);
        }

        @Override
        public void onCompleteWithFiles(boolean success, List<?> files) {
            callback.onComplete(success, files);
        }

        @Override
        public void onFailed(CopyInfo copyInfo) {
            callback.onError(copyInfo);
        }
    }
}
