/*
 * Callback for ShareUtils: onComplete when a share went out, onError with a message.
 */
package share;

public interface ShareCallback {

    void onComplete();

    void onError(String msg);
}
