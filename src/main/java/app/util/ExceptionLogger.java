package app.util;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Sends a caught exception to CrashReport.
 */
public class ExceptionLogger {
    public static void log(Throwable e) {
        CrashReport.postCatchedException(e);
    }
}
