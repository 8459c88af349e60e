package media;

/**
 * Told when ImageLoader could not show an image.
 */
public interface ImageLoadListener {
    void onError(String errorMessage);

    /** For callers that only override what they need; by default a failure is ignored. */
    class ErrorCallback implements ImageLoadListener {
        @Override
        public void onError(String errorMessage) {
        }
    }
}
