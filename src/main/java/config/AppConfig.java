/*
 * Process-wide settings helper. It works out the storage mode from the API level, passes
 * preference reads and writes to SharedPrefs, and builds content-provider loaders and queries over
 * hidden files. Each loader adds its own state, type or album conditions, and createHiddenLoader
 * then appends the active lock-mode filter before it creates the CursorLoader. Cursor rows are
 * turned into objects by createFileInfo or HiddenFileDao. Count and paged queries go straight to
 * HiddenFileDao.
 */
package config;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.callalin.entity.SimpleFileInfo;
import com.callalin.lock.app.AppLockManager;
import com.callalin.provider.domain.HiddenFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.directory.HiddenFileDao;
import contract.HiddenFileContract;
import app.util.SharedPrefs;

/**
 * App settings: the storage mode, values kept in the default preferences, and the hidden-file
 * loaders and queries of the album, cover, picker, preview, recycle bin and transfer screens.
 */
public class AppConfig {
    private static AppConfig instance;

    private AppConfig() {
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * from each creating one.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public static AppConfig instance() {
        return getInstance();
    }

    /**
     * Scoped storage (API 30 and up, without legacy external storage) keeps the vault in private
     * storage; otherwise it stays in the app folder on shared storage.
     */
    public static StorageMode getStorageMode() {
        // Checking the SDK level first means isExternalStorageLegacy is only called on API 30 and
        // up. For example, API 29 always gives LEGACY_EXTERNAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy()) {
            return StorageMode.MODERN_PRIVATE;
        }
        return StorageMode.LEGACY_EXTERNAL;
    }

    public static StorageMode storageMode() {
        return getStorageMode();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return SharedPrefs.getInstance().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPrefs.getInstance().putBoolean3(key, value);
    }

    /**
     * The resource id names the key, as in SharedPrefs.getIntRes.
     */
    public int getInt(int resId, int defValue) {
        return SharedPrefs.getInstance().getIntRes(resId, defValue);
    }

    /**
     * Files of one album (state 1), newest first, with every column so rows can be parsed.
     */
    public CursorLoader createCursorLoader(Context context, String dirId) {
        // The arguments must be added in the same order as the ? placeholders. The mode argument,
        // if any, comes last because the mode condition is appended at the end.
        List<String> args = new ArrayList<>();
        args.add("1");
        args.add(dirId);
        return createHiddenLoader(context, null, "state = ? AND dest_dir = ?", args, "created_time DESC");
    }

    /**
     * Images and GIFs (types 1 and 3) of one album, or of every album when dirId is empty.
     */
    public CursorLoader createImageCursorLoader(Context context, String[] projection, String dirId) {
        // For example, dirId "a1" gives the clause state = ? AND type IN (?, ?) AND dest_dir = ?
        // with arguments 1, 1, 3, a1, before the mode condition is added.
        String where = "state = ? AND type IN (?, ?)";
        List<String> args = new ArrayList<>();
        args.add("1");
        args.add("1");
        args.add("3");
        // TextUtils.isEmpty is true for both null and the empty string, so either one lists every
        // album.
        if (!TextUtils.isEmpty(dirId)) {
            where += " AND dest_dir = ?";
            args.add(dirId);
        }
        return createHiddenLoader(context, projection, where, args, "created_time DESC");
    }

    /**
     * Files in the recycle bin (state -1), most recently removed first.
     */
    public CursorLoader createRecyclerBinCursorLoader(Context context) {
        List<String> args = new ArrayList<>();
        args.add("-1");
        // Sorting by updated_time puts the most recently moved rows first.
        return createHiddenLoader(context, null, "state = ?", args, "updated_time DESC");
    }

    // Like HiddenFileDao, lists only show the rows of the active lock mode; a null mode also
    // matches rows stored with the text 'null'.
    private CursorLoader createHiddenLoader(Context context, String[] projection, String where,
                                            List<String> args, String sortOrder) {
        // Read each time a loader is built, so a loader keeps the mode that was active when it was
        // created.
        String mode = AppLockManager.INSTANCE.getModeName();
        if (mode == null) {
            where += " AND (mode IS NULL OR mode = 'null')";
        } else {
            where += " AND mode = ?";
            args.add(mode);
        }
        // A null projection returns every column, which createFileInfo and parseHiddenFile need.
        return new CursorLoader(context, HiddenFileContract.CONTENT_URI, projection, where,
                args.toArray(new String[0]), sortOrder);
    }

    /**
     * Reads the type, path and urls of the row the cursor is on.
     */
    public SimpleFileInfo createFileInfo(Cursor cursor) {
        SimpleFileInfo info = new SimpleFileInfo();
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the column, so
        // any projection used with this method must include type, _data, thumb_url and url.
        info.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        info.setPath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
        info.setThumbUrl(cursor.getString(cursor.getColumnIndexOrThrow("thumb_url")));
        info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
        return info;
    }

    public HiddenFileInfo parseHiddenFile(Cursor cursor) {
        return HiddenFileDao.getInstance().fromCursor(cursor);
    }

    public List<HiddenFileInfo> queryFolder(ContentResolver resolver, String dirId) {
        return HiddenFileDao.getInstance().queryFilesByDestDir(resolver, dirId);
    }

    public List<HiddenFileInfo> queryRecyclerBinFiles(ContentResolver resolver) {
        return HiddenFileDao.getInstance().queryFailedFiles(resolver);
    }

    /**
     * Pages start at 1. A row counts when it has a non-empty local file, or no path but a url.
     */
    public List<HiddenFileInfo> queryValidHiddenInfoByPage(ContentResolver resolver, int pageIndex, int pageSize) {
        return HiddenFileDao.getInstance().queryPagedFiles(resolver, pageIndex, pageSize);
    }

    /**
     * Counts the rows of every mode that queryValidHiddenInfoByPage would return.
     */
    public int getValidHiddenInfoCount(ContentResolver resolver) {
        // Unlike the loaders, this count has no mode filter, so it covers rows of every lock mode.
        int count = 0;
        for (HiddenFileInfo info : HiddenFileDao.getInstance().queryAll(resolver)) {
            // A row without a path counts only if it has a url. For example, a null path with a
            // non-empty url adds 1, and a null path with an empty url adds nothing.
            if (TextUtils.isEmpty(info.getPath())) {
                if (!TextUtils.isEmpty(info.getUrl())) {
                    count++;
                }
            } else if (new File(info.getPath()).length() > 0) {
                count++;
            }
        }
        return count;
    }
}
