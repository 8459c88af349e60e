// Stand-in for the cameraview library's CameraListener (see CameraView.java): the two callbacks
// CameraActivity overrides, empty by default.
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    public void onCameraError(CameraException exception) {
    }

    public void onPictureTaken(PictureResult result) {
    }
}
