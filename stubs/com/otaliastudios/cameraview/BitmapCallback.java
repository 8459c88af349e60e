// Stand-in for the cameraview library's BitmapCallback (see CameraView.java).
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

public interface BitmapCallback {
    /** The bitmap is null when the picture could not be decoded. */
    void onBitmapReady(Bitmap bitmap);
}
