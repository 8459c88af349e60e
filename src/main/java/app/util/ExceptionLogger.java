/*
 * Passes a throwable straight on to ErrorReporter.
 */
package app.util;

/**
 * Sends a caught exception on to ErrorReporter.
 */
public class ExceptionLogger {
    public static void log(Throwable e) {
        ErrorReporter.reportException(e);
    }
}
