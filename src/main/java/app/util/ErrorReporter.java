/*
 * Logs a caught exception under its tag with its stack trace, then hands it to Bugly's crash
 * report.
 */
package app.util;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Reports a caught exception: it is logged, then passed to Bugly, which drops it while Bugly is
 * not initialised.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void reportException(Throwable t) {
        Log.e(TAG, "caught exception", t);
        CrashReport.postCatchedException(t);
    }
}
