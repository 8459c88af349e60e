/*
 * Checked exception that only carries a message and a cause.
 */
package common;

/**
 * Wraps a caught error with a message of its own before it is sent to CrashReport.
 */
public class ReportedException extends Exception {
    public ReportedException(String message, Throwable cause) {
        super(message, cause);
    }
}
