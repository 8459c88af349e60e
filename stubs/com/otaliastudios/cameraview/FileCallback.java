// Stand-in for the cameraview library's FileCallback (see CameraView.java).
package com.otaliastudios.cameraview;

import java.io.File;

public interface FileCallback {
    /** The file is null when it could not be written. */
    void onFileReady(File file);
}
