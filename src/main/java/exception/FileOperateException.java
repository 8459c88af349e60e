/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package exception;

/**
 * Thrown when a FileOperator run cannot start because the previous one is still going.
 */
public class FileOperateException extends Exception {

    public FileOperateException(String message) {
        super(message);
    }
}
