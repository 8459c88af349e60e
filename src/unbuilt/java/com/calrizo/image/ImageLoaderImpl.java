/*
 * Loads images from URL strings into ImageViews through ImageDownloader, always decoding them as
 * RGB_565 bitmaps. Each method returns without loading when the context or URL is missing, and the
 * loadImage methods also return when the ImageView is null. Any exception thrown while starting
 * the load is caught and its stack trace printed, so it never reaches the caller.
 */
package com.calrizo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calrizo.config.ImageLoader;
import com.calrizo.imageload.ImageDownloader;
import com.calrizo.listener.ImageLoadListener;

public class ImageLoaderImpl implements ImageLoader {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        if (TextUtils.isEmpty(url)) return;
        try {
            // RGB_565 stores 2 bytes per pixel with no alpha channel, half the size of ARGB_8888.
            ImageDownloader.with(context).load(url).config(Bitmap.Config.RGB_565).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, ImageLoadListener imageLoadListener) {
        if (context == null || imageView == null) return;
        if (TextUtils.isEmpty(url)) return;
        try {
            // The listener is passed to into() along with the view.
            ImageDownloader.with(context).load(url).config(Bitmap.Config.RGB_565).into(imageView, imageLoadListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void preloadImage(Context context, String url, ImageView imageView) {
        // Only the context and URL are checked here. The imageView is passed to into() as given.
        if (context == null) return;
        if (TextUtils.isEmpty(url)) return;
        try {
            ImageDownloader.with(context).load(url).config(Bitmap.Config.RGB_565).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
