package media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads thumbnails of local files or urls into image views, through Glide.
 */
public class ImageLoader {

    private final Context mContext;

    private ImageLoader(Context context) {
        mContext = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    // path is a file path or a url; Glide takes a video's frame for video files.
    public void load(ImageView view, String path) {
        Glide.with(mContext).load(path).into(view);
    }
}
