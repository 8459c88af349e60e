/*
 * Supplies resource ids for folder covers, add-item rows and the theme's primary color, all
 * through static members. Covers come either by list position, cycled over five drawables, or by
 * string key from a fixed map. The primary color is resolved once from a Context and then cached
 * for every later caller.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.zenvaro.terence.sneaker.R;

import java.util.HashMap;
import java.util.Map;

public abstract class FolderCovers {

    /**
     * The five covers that getCoverDrawable cycles through by position.
     */
    private static final int[] coverDrawables = {
            R.drawable.ic_dir_cover_1,
            R.drawable.ic_dir_cover_2,
            R.drawable.ic_dir_cover_3,
            R.drawable.ic_dir_cover_4,
            R.drawable.ic_dir_cover_5};
    public static final int[] colorAttrs = {
            android.R.attr.colorPrimary, android.R.attr.colorPrimary, android.R.attr.colorPrimary,
            android.R.attr.colorPrimary, android.R.attr.colorPrimary
    };
    private static int cachedColor = 0;
    public static final int[] libraryIcons = {
            R.drawable.ic_video_library_white_24dp,
            R.drawable.ic_image_white_24dp,
            R.drawable.ic_create_new_folder,
            R.drawable.ic_lock_white
    };
    public static final int[] addTitles = {
            R.string.add_video,
            R.string.add_photo,
            R.string.add_folder,
            R.string.add_lock
    };

    public static final int[] addSubtitles = {
            R.string.add_video_sub,
            R.string.add_photo_sub,
            R.string.add_folder_sub,
            R.string.add_lock_sub
    };
    /**
     * Raw Map from fixed string keys to cover drawable ids, filled once by the static block below.
     */
    static final public Map coverByKey = new HashMap<String,Integer>();
    static {
        coverByKey.put("d3e7ccfd87d24628bb752d3994aa1748", R.drawable.ic_dir_cover_1);
        coverByKey.put("d3e7ccfd87d24628bb752d3994aa1747", R.drawable.ic_dir_cover_2);
        coverByKey.put("d3e7ccfd87d24628bb752d3994aa1746", R.drawable.ic_dir_cover_3);
        coverByKey.put("d3e7ccfd87d24628bb752d3994aa1745", R.drawable.ic_dir_cover_4);
        coverByKey.put("d3e7ccfd87d24628bb752d3994aa1750", R.drawable.ic_dir_cover_5);
    }

    public static int getCoverDrawable(int position) {
        try {
            // Position 7 gives index 7 % 5 = 2, the third cover. A negative position gives a
            // negative index, which throws and is caught, so the first cover is returned.
            return coverDrawables[position % coverDrawables.length];
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return R.drawable.ic_dir_cover_1;
    }

    public static int getPrimaryColor(Context context) {
        // Zero means not yet resolved, so a color that resolves to 0 is looked up again on each
        // call. The first caller's Context decides the value that is cached.
        if (0 == cachedColor) {
            TypedArray a = context.obtainStyledAttributes(colorAttrs);
            // Only index 0 of colorAttrs is read.
            cachedColor = a.getColor(0, 0);
            a.recycle();
        }
        return cachedColor;
    }

}
