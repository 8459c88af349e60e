/*
 * A base class with empty methods, so a caller overrides only the events it needs: start, per-file
 * progress, percent of the current file, completion, and a per-file error.
 */
package callback;

import com.callalin.info.CopyInfo;

/**
 * Progress and result of one FileOperator run, on the main thread. Does nothing unless
 * overridden.
 */
public class CopyCallback {

    public void onStart() {
    }

    /** count files are done so far. */
    public void onProgress(int count) {
    }

    /** Copy percent of the current file. */
    public void onPercent(double percent) {
    }

    /**
     * args is empty, or holds the files handled (hide), or the files handled and the files
     * skipped (unhide).
     */
    public void onComplete(boolean isSuccess, Object... args) {
    }

    public void onError(CopyInfo info) {
    }
}
