/*
 * Holds the code, message and payload of a failed server answer. Only the message can be read,
 * through getPath.
 */
package common;

/**
 * A server answer that failed: its code, its message and its payload. getPath gives the message,
 * which AppUtils.shareObject shows as a toast.
 */
public class PathHolder {
    private final int code;
    private final String path;
    private final Object data;

    public PathHolder(int code, String path, Object data) {
        this.code = code;
        this.path = path;
        this.data = data;
    }

    /**
     * Returns whatever message was passed in, including null.
     */
    public String getPath() {
        return path;
    }
}
