package callback;

/**
 * Told when a background job fails. FileSyncManager.downloadFile calls it on the main thread.
 */
public interface ErrorCallback {

    /** code is the HTTP status, or -1 when there was no response. */
    void onError(int code, String msg);
}
