/*
 * A small facade: with makes a new wrapper around a context on every call, and each method hands
 * its work to Glide for that context or for the context passed in.
 */
package media;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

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

    /** Like load; listener is told when the image is shown or cannot be shown. */
    public void displayImage(ImageView view, String path, ImageLoadListener listener) {
        // listener is used without a null check, so it must not be null.
        Glide.with(mContext).load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Glide may give no exception, in which case the message is empty.
                listener.onError(e == null ? "" : e.getMessage());
                // Returning false lets Glide go on and show its error drawable in the view, if one
                // is set.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only a BitmapDrawable yields a bitmap; animated GIFs and other drawables pass
                // null.
                listener.onLoadingComplete(view, resource instanceof BitmapDrawable
                        ? ((BitmapDrawable) resource).getBitmap() : null, path);
                // Returning false also lets Glide set the drawable on the view itself.
                return false;
            }
        }).into(view);
    }

    /** Starts the loads that pause held back, for the screen of context. */
    public void resume(Context context) {
        // pause and resume act on the context passed in, not the one given to with.
        Glide.with(context).resumeRequests();
    }

    /** Holds back loads of the screen of context while it is not shown. */
    public void pause(Context context) {
        Glide.with(context).pauseRequests();
    }
}
