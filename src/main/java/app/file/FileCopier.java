/*
 * Copies every byte from an input stream to an output stream in 8192-byte chunks and reports
 * percentage progress to an optional callback. The callback gets 0.0 before the first read, then a
 * value whenever at least 500 ms have passed since the last report, and 100.0 only after a normal
 * end of stream. Both streams are closed on success or failure, output before input.
 */
package app.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.AppUtils;
import app.copy.CopyStrategy;
import app.copy.ProgressCallback2;

public abstract class FileCopier implements CopyStrategy {

    public static void copy(InputStream input, OutputStream output, long fileSize, ProgressCallback2 callback)
            throws IOException {
        long total = 0;
        int BUFFER_SIZE = 8192;
        long now = System.currentTimeMillis();
        try {
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                if (callback != null) {
                    callback.onProgress(0.0);
                }
                while ((n = input.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                    total += n;

                    long current = System.currentTimeMillis();
                    // Reports are throttled by wall-clock time rather than byte count, so a copy
                    // that finishes within 500 ms sends only the 0.0 and 100.0 reports.
                    if (current - now >= 500) {
                        now = current;
                        AppUtils.log("FileCopy", "send progress");
                        // With an unknown or zero fileSize the callback receives -1. Otherwise it
                        // receives a percentage, e.g. 4096 bytes of 8192 gives 50.0.
                        double progress = -1;
                        if (fileSize > 0) {
                            progress = (double) total / fileSize * 100;
                        }
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                    }
                }
                if (callback != null) {
                    callback.onProgress(100.0);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

}
