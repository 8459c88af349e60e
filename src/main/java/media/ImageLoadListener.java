/*
 * ImageLoader calls onError with the failure message, which is empty when Glide gives none. It
 * calls onLoadingComplete with the view, the bitmap and the path once the image is ready.
 */
package media;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told when ImageLoader could not show an image, or (by default ignored) when it did.
 */
public interface ImageLoadListener {
    void onError(String errorMessage);

    /** b is null when the image is not a plain bitmap. */
    default void onLoadingComplete(View view, Bitmap b, String imageUri) {
    }

    /** For callers that only override what they need; by default a failure is ignored. */
    class ErrorCallback implements ImageLoadListener {
        @Override
        public void onError(String errorMessage) {
        }
    }
}
