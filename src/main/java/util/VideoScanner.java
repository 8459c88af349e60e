/*
 * One instance, created lazily under a lock, serves both media kinds. getImagePaths and loadVideos
 * differ only in the content Uri they pass to queryPaths. queryPaths asks the MediaStore for the
 * DATA column of each matching row and copies every value into a new list owned by the caller.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Reads the file paths of the gallery's images or videos, for the pickers' "select all". The
 * queries match the pickers' loaders: one bucket (folder) or, for an empty id, all of them,
 * newest first.
 */
public class VideoScanner {
    private static VideoScanner instance;

    private VideoScanner() {
    }

    public static synchronized VideoScanner getInstance() {
        if (instance == null) {
            instance = new VideoScanner();
        }
        return instance;
    }

    public ArrayList<String> getImagePaths(Context context, String dirId) {
        return queryPaths(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dirId);
    }

    public ArrayList<String> loadVideos(Context context, String dirId) {
        return queryPaths(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dirId);
    }

    private ArrayList<String> queryPaths(Context context, Uri uri, String dirId) {
        ArrayList<String> paths = new ArrayList<>();
        String selection = null;
        String[] args = null;
        // An empty or null dirId leaves selection and args null, which queries every bucket.
        // Otherwise the id is passed as a bound argument, not pasted into the SQL text.
        if (!TextUtils.isEmpty(dirId)) {
            selection = MediaStore.MediaColumns.BUCKET_ID + " = ?";
            args = new String[]{dirId};
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, selection, args,
                "datetaken DESC");
        // The resolver may return null; the caller then gets an empty list, the same as for no
        // matches.
        if (cursor == null) {
            return paths;
        }
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(column));
            }
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow or a read
            // throws.
            cursor.close();
        }
        return paths;
    }
}
