// Stand-in for the cameraview library's CameraException (see CameraView.java): the type of
// CameraListener.onCameraError; the stand-in device raises none.
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {
}
