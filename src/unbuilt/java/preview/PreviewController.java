/*
 * Owns a CaptureSession built from the model and listener and forwards preview start, stop and
 * zoom calls to it. start stops the preview before starting it, so a repeated call restarts the
 * preview.
 */
package preview;

import canvas.CanvasModel;
import capture.CaptureCallback;
import capture.CaptureSession;

/**
 * Preview of capture
 *
 */
public class PreviewController {
    private CaptureSession controller;

    public PreviewController(CanvasModel model, CaptureCallback.Listener listener){
        controller = new CaptureSession(model, listener);
    }

    public void start() {
        if (controller != null) {
            controller.stopPreview();
            controller.startPreview();
        }
    }

    public void stop() {
        if (controller != null) {
            controller.stopPreview();
        }
    }

    public void setZoom(float zoomRatio) {
        if (controller != null) {
            controller.setZoom(zoomRatio);
        }
    }
}
