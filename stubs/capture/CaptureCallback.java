// Stand-in for the app's front camera capture callbacks (capture.CaptureCallback, not in the first
// commit): the results that a CaptureSession hands back.
package capture;

public interface CaptureCallback {

    /** Gets the picture a CaptureSession took, or why it took none. */
    interface Listener {
        void onPictureTaken(byte[] jpeg);

        void onCaptureFailed(Exception error);
    }
}
