/*
 * Single-method listener with no return value, so it cannot stop the work.
 */
package com.callalin.interfaces;

/**
 * Told as the backup and restore work goes on; progress is how many more files are done.
 */
public interface ProgressCallback {
    void onProgress(int progress);
}
