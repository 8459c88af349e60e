// Stand-in for the cameraview library's PictureResult (see CameraView.java): the JPEG bytes of
// one picture, with the calls CameraActivity makes on them.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureResult {
    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    /** The stand-in device only takes JPEG pictures. */
    public String getFormat() {
        return "JPEG";
    }

    /**
     * Decodes the picture, halving its size until it fits in maxWidth x maxHeight. The callback
     * runs before this returns.
     */
    public void toBitmap(int maxWidth, int maxHeight, BitmapCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        callback.onBitmapReady(BitmapFactory.decodeByteArray(data, 0, data.length, options));
    }

    /** Writes the JPEG bytes to file. The callback runs before this returns. */
    public void toFile(File file, FileCallback callback) {
        File written = file;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            written = null;
        }
        callback.onFileReady(written);
    }
}
