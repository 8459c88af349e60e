// Stand-in for the cameraview library's CameraView (com.otaliastudios:cameraview): a JVM has no
// camera device, so the library never opens one and takePicture hands over nothing. Written from
// CameraActivity's calls: this view is the device, and takePicture hands the listeners a small
// JPEG it draws itself.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private static final int PICTURE_WIDTH = 640;
    private static final int PICTURE_HEIGHT = 480;

    private final List<CameraListener> listeners = new ArrayList<>();
    private LifecycleOwner lifecycleOwner;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    /** The camera is open while the owner is resumed, as with the library. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    /**
     * Takes a grey picture, compressed as JPEG; the listeners get it on the main thread after this
     * call returns. Nothing is taken while the camera is not open.
     */
    public void takePicture() {
        if (lifecycleOwner == null
                || !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        PictureResult result = new PictureResult(out.toByteArray());
        post(() -> {
            for (CameraListener listener : listeners) {
                listener.onPictureTaken(result);
            }
        });
    }

    /** There is one device here, so there is no other camera to switch to. */
    public void toggleFacing() {
    }
}
