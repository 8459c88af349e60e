/*
 * Streams a file as an OkHttp request body and reports upload progress on the main thread. writeTo
 * copies the file into the sink in 2048-byte chunks. It posts a ProgressRunnable at most about
 * once a second, plus once more after the last chunk. Each runnable turns its byte counts into a
 * percent and passes it, with the file's absolute path, to the ProgressListener.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import okio.BufferedSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FileRequestBody extends RequestBody {
    private final String mediaType;
    private final File file;
    private final String filePath;
    private final ProgressListener listener;

    /**
     * writeTo runs on OkHttp's sending thread, so progress is posted through this main-looper
     * handler to reach the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileRequestBody(final File file, String mediaType, ProgressListener listener) {
        this.mediaType = mediaType;
        this.file = file;
        this.listener = listener;
        this.filePath = file.getAbsolutePath();
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mediaType + "/*");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;
        try {
            int read;
            long count = System.currentTimeMillis();
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer,0,read);
                long now = System.currentTimeMillis();
                // Throttle: a 3-second upload reports near 1 s and 2 s, then once more after the
                // loop.
                if (now - count >= 1000) {
                    mainHandler.post(new ProgressRunnable(uploaded, fileLength));
                    count = now;
                }
            }
            // Ensures the listener sees the final count even when the whole file went out in under
            // a second.
            mainHandler.post(new ProgressRunnable(uploaded, fileLength));
        } finally {
            in.close();
        }
    }

    /**
     * Snapshots the counts at post time, so the main thread sees the values from that moment. For
     * example, 1536 of 2048 bytes gives 1536*100/2048 = 75; multiplying before dividing keeps
     * integer precision.
     */
    private class ProgressRunnable implements Runnable {
        private final long bytesWritten;
        private final long totalBytes;

        public ProgressRunnable(long bytesWritten, long totalBytes) {
            this.bytesWritten = bytesWritten;
            this.totalBytes = totalBytes;
        }

        @Override
        public void run() {
            // an empty file counts as fully uploaded
            int percent = totalBytes == 0 ? 100 : (int) (bytesWritten * 100 / totalBytes);
            listener.onProgress(filePath, percent);
        }
    }

    public interface ProgressListener {
        void onProgress(String filePath, int percent);
    }
}
