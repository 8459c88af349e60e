/*
 * Declares the listener the file tasks report to: a start, per-file and per-copy progress, then
 * one of the completion forms, or a failure that carries a CopyInfo.
 */
package com.callalin.interfaces;

import com.callalin.info.CopyInfo;

import java.util.List;

/**
 * Callbacks of the hide, unhide, export, move and delete tasks, all on the main thread.
 */
public interface TaskCallback {
    void onStart();

    /** count more files are done. */
    void onProgress(int count);

    /** Copy percent of the current file. */
    void onCopyProgress(double percent);

    void onComplete(boolean success);

    /** doneList holds the files handled, skippedList the ones left out (no local path). */
    void onComplete(boolean success, List<?> doneList, List<?> skippedList);

    void onCompleteWithFiles(boolean success, List<?> files);

    void onFailed(CopyInfo copyInfo);
}
