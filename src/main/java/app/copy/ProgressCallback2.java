/*
 * A no-op progress listener that callers subclass to receive percentages.
 */
package app.copy;

/**
 * Copy progress of one file in percent (0 to 100, -1 when the size is unknown). Does nothing
 * unless overridden.
 */
public class ProgressCallback2 {
    public void onProgress(double progress) {
    }
}
