// Stand-in for the app's front camera capture (capture.CaptureSession, not in the first commit): a
// JVM has no camera device. This session is the device: while its preview runs, takePicture hands
// the listener a small grey JPEG it draws itself.
package capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public class CaptureSession {
    private static final int PICTURE_WIDTH = 320;
    private static final int PICTURE_HEIGHT = 240;

    private final CaptureCallback.Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean open;

    public CaptureSession(Context context, CaptureCallback.Listener listener) {
        this.listener = listener;
    }

    /** Opens the front camera. */
    public void startPreview() {
        open = true;
    }

    public void stopPreview() {
        open = false;
    }

    /**
     * Takes a grey picture, compressed as JPEG; the listener gets it on the main thread after this
     * call returns, or a failure when the camera is not open.
     */
    public void takePicture() {
        if (!open) {
            mainHandler.post(() -> listener.onCaptureFailed(new IllegalStateException("Camera is not open")));
            return;
        }
        Bitmap frame = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        byte[] jpeg = out.toByteArray();
        mainHandler.post(() -> listener.onPictureTaken(jpeg));
    }
}
