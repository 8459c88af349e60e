/*
 * Collects static helpers that the app's screens and services call for time and size formatting,
 * file and storage work, sharing, dialogs, network state, launcher aliases and signing of server
 * requests. Many helpers reach the app through SneakerApplication's instance or context, so they
 * expect the application object to exist already. File deletion falls back from java.io to the
 * Storage Access Framework tree the user granted, through deleteDocumentFile and the persisted
 * grants that DocumentPermissionUtil tracks. Request data flows through fillRequestFields, which
 * stamps app, device and user fields before the request signs itself, while signJsonParams sorts
 * JSON fields, joins them with buildQueryString and hashes them through encryptMd5. The dialog
 * helpers all build MaterialDialog instances on the given activity and differ only in the buttons,
 * colours and views they add.
 */
package util;

import app.util.UserHelper;
import app.util.ActivityStack;
import app.util.AgreementHelper;
import app.util.AnalyticsHelper;
import app.util.DeviceIdCache;
import app.util.DocumentPermissionUtil;
import app.util.ErrorLogUploader;
import app.util.ExceptionLogger;
import app.util.FileTypeUtil;
import app.util.HashUtil;
import app.util.StoragePermissions;
import app.util.UrlParams;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Consumer;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import util.Analytics;

import app.api.VaultApi;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.zenvaro.terence.sneaker.R;
import com.callalin.activities.permission.RequestSdCardWritePermissionActivity;
import com.callalin.activities.web.WebViewActivity;
import com.callalin.application.SneakerApplication;
import com.callalin.entity.request.ApiRequest;
import com.callalin.info.CopyInfo;
import com.callalin.info.MediaFileInfo;
import com.callalin.provider.domain.HiddenFileInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.PathHolder;
import common.ReportedException;

import contract.HiddenFileContract;

import dialog.ConfirmDialog;


import java.io.BufferedWriter;
import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.FileTypeSets;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import app.storage.StorageManager;

/**
 * Declared abstract and holding only static members, so it is never instantiated and every helper
 * is called through the class name.
 */
public abstract class AppUtils {
    /**
     * Pattern for formatTime and parseTime that stops at hour and minute; the field is public and
     * not final, so any code that assigns it changes the pattern for every later caller.
     */
    public static String minuteFormat = "yyyy-MM-dd HH:mm";
    /**
     * Same pattern as minuteFormat with seconds appended.
     */
    public static String secondFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Tag passed to log from the recents, sharing and destination-path helpers, so their messages
     * can be filtered together.
     */
    static String logTag = "FILE_CHANNEL";

    public static void logDebug(String message) {
        isDebug();
    }

    public static void logDebug(String tag, String message) {
        isDebug();
    }

    /**
     * Result lies in base through base + range - 1, e.g. randomInt(10, 5) gives 10 to 14; range
     * must be positive or nextInt throws IllegalArgumentException. A new Random is created on each
     * call.
     */
    public static int randomInt(int base, int range) {
        return base + new Random().nextInt(range);
    }

    /**
     * Plain substring test on the locale string, so any locale whose string contains "zh", such as
     * zh_CN or zh_TW, counts.
     */
    public static boolean isChineseLocale() {
        return Locale.getDefault().toString().contains("zh");
    }

    /**
     * Locale string such as en_US; openWebView and fillRequestFields send it to the server as the
     * locale value.
     */
    public static String getLocaleString() {
        return Locale.getDefault().toString();
    }

    /**
     * Fixed at false, so logAsync, logException and printMainThreadStack all return before doing
     * any work.
     */
    public static boolean isDebug() {
        return false;
    }

    /**
     * The random UUID's 36-character text with its four dashes removed, leaving 32 hex characters;
     * null comes back only if generating the UUID throws.
     */
    public static String generateUuid() {
        String uuid = null;
        try {
            uuid = UUID.randomUUID().toString();
            uuid = uuid.replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuid;
    }

    /**
     * int multiplication, so inputs above 2,147,483 seconds overflow and wrap to a negative or
     * wrong value.
     */
    public static int secondsToMillis(int seconds) {
        return seconds * 1000;
    }

    /**
     * Free bytes the app may use on primary external storage: block size times available block
     * count, multiplied as long values so large volumes do not overflow.
     */
    public static long getAvailableExternalSpace() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long size = fs.getBlockSize();
        long available = fs.getAvailableBlocks();
        return size * available;
    }

    /**
     * Takes the text after the last dot of the file-name part only, so dots in folder names are
     * ignored: "/a.b/photo.JPG" gives "JPG" with its case kept. A name without a dot gives the
     * whole name, because lastIndexOf returns -1 and the substring then starts at 0.
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        File file = new File(path);
        String name = file.getName();
        String format = name.substring(name.lastIndexOf(".") + 1);
        return format;
    }

    /**
     * Works on the raw string rather than the file-name part, so a dot in a folder name counts
     * when the name itself has none; "my photo.jp g" gives "jpg", and a string without a dot comes
     * back whole after cleaning.
     */
    public static String getFileSuffix(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // strips blanks and literal "\n" / "\r" sequences before taking the suffix
        String cleaned = name.replace(" ", "").replace("\\n", "").replace("\\r", "");
        return cleaned.substring(cleaned.lastIndexOf(".") + 1);
    }

    /**
     * Last path element as java.io.File parses it, so a trailing separator is ignored: "/x/y/"
     * gives "y".
     */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        return name;
    }

    /**
     * Decodes Base64 with the platform charset and returns the text before the first "|", so an
     * encoded "head|rest" gives "head". Decoded text without a "|" gives "", as do empty input and
     * invalid Base64; the latter is also sent to the crash reporter.
     */
    public static String decodeBase64Head(String string) {
        try {
            if (TextUtils.isEmpty(string)){
                return "";
            }
            String result = new String(Base64.decode(string, Base64.DEFAULT));
            String[] array = result.split("\\|");
            if (array.length > 1) {
                return array[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return "";
    }

    /**
     * On only when the alias is explicitly enabled; the default state counts as off here, the
     * reverse of isSplashEnabled. A null context gives false.
     */
    public static boolean isFakeIconEnabled(Context context) {
        if (context == null) {
            return false;
        }

        ComponentName cn = new ComponentName(context.getPackageName(), "com.zenvaro.terence.sneaker.fake");
        return context.getPackageManager().getComponentEnabledSetting(cn) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * From Android 10 the launcher shows every installed app, so hiding the app's icon no longer
     * works.
     */
    public static boolean isIconHideBlocked(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Offers icon hiding even where it is blocked; nothing in this build turns it on. */
    public static boolean isIconHideOverridden() {
        return false;
    }

    /**
     * The default state counts as enabled, so the alias is treated as active until something such
     * as hideComponent disables it explicitly.
     */
    public static boolean isSplashEnabled(Context context) {
        if (context == null) {
            return false;
        }
        ComponentName cn = new ComponentName(context.getPackageName(), "com.zenvaro.terence.sneaker.splash");
        int enableState = context.getPackageManager().getComponentEnabledSetting(cn);

        return enableState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || enableState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    /**
     * Switches the launcher entry: the alias showName is enabled, then each of hideNames is
     * disabled, so the launcher is never left without one. The app is not killed.
     */
    public static void hideComponent(Context context, String showName, List<String> hideNames) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        pm.setComponentEnabledSetting(new ComponentName(packageName, showName),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        for (String name : hideNames) {
            pm.setComponentEnabledSetting(new ComponentName(packageName, name),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Reads the connectivity service through the application instance, so no context is needed.
     * Any exception, for instance a missing application instance, is reported and the method
     * answers true rather than false.
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) SneakerApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            return isConnected;
        }catch (Exception e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return true;
    }

    /**
     * Uses isAvailable rather than isConnected, so a network that exists but has not finished
     * connecting still counts; a null context or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Takes read and write grants together so they persist across restarts, then asks
     * DocumentPermissionUtil to reload its list so hasSafPermission and the document-tree helpers
     * see the new grant at once. The uri must come from a picker result that offered persistable
     * grants, otherwise takePersistableUriPermission throws SecurityException.
     */
    public static void grantPersistableUriPermission(Context context, Uri uri) {
        final ContentResolver resolver = context.getContentResolver();
        resolver.takePersistableUriPermission(uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        DocumentPermissionUtil.refreshPersistedPermissions();
    }

    /**
     * True only for an existing entry whose length is above zero; an empty path or any exception
     * while checking gives false.
     */
    public static boolean isFileNonEmpty(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        try {
            File file = new File(path);
            return file.exists() && file.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null list and an empty list are treated the same.
     */
    public static boolean isListEmpty(List list) {
        if (list == null || list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Success needs a 2xx status and a non-null body, so a successful reply that carries no body,
     * such as 204, is treated as failure.
     */
    public static boolean isResponseSuccessful(Response response) {
        if (null == response) {
            return false;
        }
        if (!response.isSuccessful() || response.body() == null) {
            return false;
        }
        return true;
    }

    /**
     * Formats epoch milliseconds in the default time zone; the Chinese locale only affects
     * locale-dependent parts such as month or weekday names. An empty format gives "".
     */
    public static String formatTime(long time, String format) {
        if (TextUtils.isEmpty(time + "") || TextUtils.isEmpty(format)) {
            return "";
        }
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        String formattedTime = sdf.format(date);
        return formattedTime;
    }

    /**
     * Empty input gives 1; an unparsable string keeps the fallback, the current time in
     * milliseconds, so a failed parse looks like a parse of the present moment. Parsing uses the
     * default locale, unlike formatTime.
     */
    public static long parseTime(String timeStr, String format) {
        if (TextUtils.isEmpty(timeStr) || TextUtils.isEmpty(format)) {
            return 1;
        }
        long time = System.currentTimeMillis();
        SimpleDateFormat parser = new SimpleDateFormat(format);
        try {
            Date date = parser.parse(timeStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Appends the text through writeLogToFile on AsyncTask's default executor, so the calling
     * thread never waits on file I/O.
     */
    public static void logAsync(final String text) {
        if (!isDebug()) {
            return;
        }
        AsyncTask.execute(() -> writeLogToFile(text));
    }

    /**
     * Prints the stack trace only when isDebug is true; otherwise the exception is dropped.
     */
    public static void logException(Exception e) {
        if (!isDebug()) {
            return;
        }
        e.printStackTrace();
    }

    /**
     * Wraps the throwable in ReportedException with msg, then posts it to the crash reporter as a
     * caught exception, so the app keeps running.
     */
    public static void reportException(String msg, Throwable e) {
        ReportedException original = new ReportedException(msg, e);
        CrashReport.postCatchedException(original);
    }

    /**
     * Appends one line to a fixed file at the external storage root, creating the file first; the
     * writer opens in append mode, so the file grows across calls and runs. IOExceptions are
     * printed and never reach the caller.
     */
    private static void writeLogToFile(String text) {
        File sdCard = Environment.getExternalStorageDirectory();
        String filename = "sneakerlog.txt";
        String fullFileName = sdCard + File.separator + filename;
        File file = new File(fullFileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            bufferedWriter.append(text);
            bufferedWriter.newLine();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void log(String tag, String message) {
    }

    /**
     * Resolves the string resource and hands off to showToastMessage, so the same main-thread rule
     * applies.
     */
    public static void showToast(Context context, int resId) {
        showToastMessage(context, context.getString(resId));
    }

    /**
     * Called off the main thread it shows nothing and returns silently, so worker threads must
     * post to the main looper first. The toast is built on the application context with the custom
     * layout, centred and shown for the long duration.
     */
    public static void showToastMessage(Context context, final String message) {
        if (context == null) {
            return;
        }

        if (Looper.myLooper() != context.getMainLooper()) {
            return;
        }
        Toast toast = new Toast(context.getApplicationContext());
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Same main-thread rule as showToastMessage; view must be attached to a window so Snackbar can
     * find a parent to show in.
     */
    public static void showSnackbar(Context context, View view, final String message) {
        if (context == null) {
            return;
        }

        if (Looper.myLooper() != context.getMainLooper()) {
            return;
        }

        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Picks the largest 1024-based unit the size stays below and prints at most two decimals: 500
     * gives "500B", 1536 gives "1.5K", 1048576 gives "1M". The 1024L literals keep the upper
     * thresholds in long arithmetic so they do not overflow int. Negative sizes land in the first
     * branch.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return formatDecimal(size) + "B";
        } else if (size < 1024 * 1024) {
            return formatDecimal((double) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return formatDecimal((double) size / 1024 / 1024) + "M";
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            return formatDecimal((double) size / 1024 / 1024 / 1024) + "G";
        } else if (size < 1024L * 1024 * 1024 * 1024 * 1024) {
            return formatDecimal((double) size / 1024 / 1024 / 1024 / 1024) + "T";
        } else if (size < 1024L * 1024 * 1024 * 1024 * 1024 * 1024) {
            return formatDecimal((double) size / 1024 / 1024 / 1024 / 1024 / 1024) + "P";
        } else {
            return formatDecimal((double) size / 1024 / 1024 / 1024 / 1024 / 1024 / 1024) + "E";
        }
    }

    /**
     * At most two fraction digits with trailing zeros dropped: 2.0 gives "2", 1.456 gives "1.46".
     * DecimalFormat rounds half-even and uses the default locale's symbols, so some locales print
     * a comma as the separator.
     */
    public static String formatDecimal(double num) {
        DecimalFormat fmt = new DecimalFormat("#.##");
        return fmt.format(num);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    /** Brand, model and SDK level, sent with a premium order. */
    public static String getDeviceInfo() {
        return getDeviceBrand() + "-" + getDeviceModel() + "-" + getSdkVersion();
    }

    public static String getDeviceModel(){
        return Build.MODEL;
    }

    /**
     * Fixed app prefix followed by the OS release and the device model, joined by underscores.
     */
    public static String getAppUserAgent(){
        return String.valueOf("Android_10000_3.0.7(003)_" + Build.VERSION.RELEASE + "_" + Build.MODEL);
    }

    /**
     * True on API 30 and later unless the app still runs with legacy external storage;
     * hasStorageAccess relies on it to skip the runtime permission check.
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy();
    }

    /**
     * Compares Build.MANUFACTURER with one name ignoring case; openMarketComments uses it to
     * choose the comments page.
     */
    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Single-button note that shows nothing when isActivityAlive says the activity is finishing or
     * destroyed; callback may be null, as handleCopyError passes, and the button still closes the
     * dialog.
     */
    public static void showNoteDialog(Activity activity, String title, String content, MaterialDialog.SingleButtonCallback callback) {
        if (!isActivityAlive(activity)) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title)
                .content(content)
                .positiveText(R.string.get_it)
                .onPositive(callback);

        builder.contentColor(activity.getResources().getColor(R.color.black));
        builder.build().show();
    }

    /**
     * Shows the app's own ConfirmDialog instead of a MaterialDialog and, unlike showNoteDialog,
     * does not check that the activity is alive.
     */
    public static void showSimpleDialog(Activity activity, String title, String content, String confirmText, ConfirmDialog.Callback callback) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmText(confirmText);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * A button text of 0 leaves that button out, so passing 0 for cancelText gives a single-button
     * dialog, as showSimpleMessageDialog does. Any failure while inflating or showing, such as a
     * bad resource id, is printed and reported instead of thrown.
     */
    public static void showIconDialog(Activity activity, int content, int confirmText, int cancelText, int icon, MaterialDialog.SingleButtonCallback callback, MaterialDialog.SingleButtonCallback cancelCallback) {
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            View customView = View.inflate(activity, R.layout.dialog_text_with_icon, null);
            TextView contentText = customView.findViewById(R.id.tv_content);
            contentText.setText(content);
            ImageView iconView = customView.findViewById(R.id.iv_icon);
            iconView.setImageResource(icon);
            builder.customView(customView, false);
            if (confirmText != 0) {
                builder.positiveText(confirmText).onPositive(callback);
            }
            if (cancelText != 0) {
                builder.negativeText(cancelText)
                        .negativeColor(activity.getResources().getColor(R.color.black_transparent_50_percent))
                        .onNegative(cancelCallback);
            }
            builder.build().show();

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * Not cancelable, so back and outside taps are ignored and the user must press a button. A
     * cancelColor of 0 falls back to the half-transparent black used by the other helpers;
     * failures are reported without being thrown.
     */
    public static void showIconTitleDialog(Activity activity, int title, int content, int confirmText, int confirmColor, int cancelText, int cancelColor, int icon, MaterialDialog.SingleButtonCallback callback, MaterialDialog.SingleButtonCallback cancelCallback) {
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            View customView = View.inflate(activity, R.layout.dialog_icon_with_title, null);
            TextView titleText = customView.findViewById(R.id.tv_title);
            titleText.setText(title);
            TextView contentText = customView.findViewById(R.id.tv_content);
            contentText.setText(content);
            ImageView iconView = customView.findViewById(R.id.iv_icon);
            iconView.setImageResource(icon);
            builder.customView(customView, false);
            builder.cancelable(false);
            if (confirmText != 0) {
                builder.positiveText(confirmText).onPositive(callback);
            }
            if (confirmColor != 0) {
                builder.negativeColor(activity.getResources().getColor(confirmColor));
            }
            if (cancelText != 0) {
                builder.negativeText(cancelText).onNegative(cancelCallback);
            }
            if (cancelColor != 0) {
                builder.negativeColor(activity.getResources().getColor(cancelColor));
            } else {
                builder.negativeColor(activity.getResources().getColor(R.color.black_transparent_50_percent));
            }

            builder.build().show();

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * Sends the uri as a stream with a wildcard type, leaving the receiving app to work out the
     * content; false comes back only when the chooser title resource is missing.
     */
    public static boolean shareUri(Context context, Uri uri) {
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_STREAM, uri);
            it.setType("*/*");
            context.startActivity(Intent.createChooser(it, context.getResources().getString(R.string.share_send_to)));
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * Maps an absolute path into the first allowed granted tree by dropping its first three
     * segments: "/storage/card/DCIM/a.jpg" splits into "", "storage", "card", "DCIM", "a.jpg", so
     * DCIM is found or created inside the tree and a.jpg is found there or created with the MIME
     * type of its extension. This takes the tree root to be the volume root. Null comes back
     * without a grant, without an allowed tree, or when the path has no segment past the volume.
     */
    public static DocumentFile getOrCreateDocumentFile(Context context, String path) {
        if (hasSafPermission(context)) {
            List<UriPermission> permissionList = context.getContentResolver().getPersistedUriPermissions();
            for (UriPermission permission : permissionList) {
                if (DocumentPermissionUtil.isPermissionAllowed(permission)) {
                    DocumentFile treeFile = DocumentFile.fromTreeUri(context, permission.getUri());
                    String[] paths = path.split("\\/");
                    for (int i = 3; i < paths.length; i++) {
                        // A failed createDirectory leaves treeFile null; the remaining segments
                        // are then skipped and the loop ends in the null return below.
                        if (treeFile != null) {
                            if (i == paths.length - 1) {
                                DocumentFile existentDocumentFile = treeFile.findFile(paths[i]);
                                if (existentDocumentFile != null) {
                                    return existentDocumentFile;
                                } else {
                                    DocumentFile documentFile = treeFile.createFile(getMimeType(context, path), paths[i]);
                                    return documentFile;
                                }
                            } else {
                                DocumentFile file = treeFile.findFile(paths[i]);
                                if (file != null && file.exists()) {
                                    treeFile = file;
                                } else {
                                    DocumentFile dir = treeFile.createDirectory(paths[i]);
                                    treeFile = dir;
                                }
                            }
                        }
                    }
                    // only the first allowed tree is used
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Walks the same segments from index 3 with findFile only, and tries every persisted grant
     * rather than just allowed ones. A missing segment leaves null and the next grant is tried;
     * the first tree in which the whole path resolves decides the result, and false means no grant
     * held the path.
     */
    public static boolean deleteDocumentFile(Context context, String path) {
        if (hasSafPermission(context)) {
            List<UriPermission> permissionList = context.getContentResolver().getPersistedUriPermissions();
            for (UriPermission permission : permissionList) {
                DocumentFile treeFile = DocumentFile.fromTreeUri(context, permission.getUri());
                String[] paths = path.split("\\/");
                for (int i = 3; i < paths.length; i++) {
                    if (treeFile != null) {
                        DocumentFile existentDocumentFile = treeFile.findFile(paths[i]);
                        treeFile = existentDocumentFile;
                    }
                }
                if (treeFile == null) {
                    continue;
                }
                boolean success = treeFile.delete();
                return success;
            }
        }
        return false;
    }

    /**
     * context is not used; the answer comes from DocumentPermissionUtil's cached state, which
     * grantPersistableUriPermission refreshes.
     */
    public static boolean hasSafPermission(Context context) {
        return DocumentPermissionUtil.isPersistedPermissionGranted();
    }

    /**
     * Under scoped storage answers true without any check; otherwise both runtime storage
     * permissions must be granted.
     */
    public static boolean hasStorageAccess(Context context) {
        if (isScopedStorage()) {
            return true;
        } else {
            return hasStoragePermissions(context);
        }
    }

    /**
     * Read and write must both be granted; either one alone gives false.
     */
    public static boolean hasStoragePermissions(Context context) {
        int permissionRead = ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
        int permissionWrite = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");

        return permissionRead == PackageManager.PERMISSION_GRANTED
                && permissionWrite == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Offers a restart through restartApp; the cancel callback is null, so declining only closes
     * the dialog. The analytics event is sent as soon as the dialog is shown, whatever the user
     * answers.
     */
    public static void showDbDeletedDialog(final Activity activity) {
        AppUtils.showMaterialDialogWithCallbacks(activity,
                activity.getString(R.string.db_del_title),
                activity.getString(R.string.db_del_hint),
                activity.getString(R.string.re_start),
                activity.getString(R.string.not_re_start),
                (dialog, which) -> AppUtils.restartApp(activity),
                null);
        AnalyticsHelper.trackEvent("db_deleted", activity);
    }

    /**
     * A secure window keeps the vault's content out of screenshots, screen recordings and the
     * recents preview.
     */
    public static void setActivityState(Activity activity, boolean secure) {
        if (!isActivityAlive(activity)) return;
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Marks every task of this app, not only the one holding the given activity, to be left out of
     * the recents list.
     */
    public static void excludeTasksFromRecents(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            if (appTasks != null && appTasks.size() > 0) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    appTask.setExcludeFromRecents(true);
                    AppUtils.log(logTag, "taskName =" + appTask.getTaskInfo().toString());
                }
            }
        }
    }

    /**
     * The launch intent is started before all activities are finished and the process exits, so
     * the new start is already requested when the process dies; NEW_TASK lets a non-activity
     * context start it.
     */
    public static void restartApp(Context context) {
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mStartActivity);
        try {
            ActivityStack.finishAll();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable, so the user must press one of the two buttons; either callback may be null,
     * as showDbDeletedDialog passes for cancel.
     */
    public static void showMaterialDialogWithCallbacks(Activity activity, String title, String content, String confirmText, String cancelText, MaterialDialog.SingleButtonCallback callback, MaterialDialog.SingleButtonCallback cancelCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title)
                .content(content)
                .negativeText(cancelText)
                .positiveText(confirmText)
                .onPositive(callback)
                .cancelable(false)
                .negativeColor(activity.getResources().getColor(R.color.black_transparent_50_percent))
                .onNegative(cancelCallback);

        builder.contentColor(activity.getResources().getColor(R.color.black));
        builder.build().show();
    }

    /**
     * A note the user must tick as read: the dialog stays open on confirm, so callback checks
     * isPromptCheckBoxChecked and dismisses it itself. checkedListener may be null.
     */
    public static void showCheckDialog(Activity activity, String title, String content, String confirmText, MaterialDialog.SingleButtonCallback callback, CompoundButton.OnCheckedChangeListener checkedListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title)
                .content(content)
                .checkBoxPromptRes(R.string.read_and_understood, false, checkedListener)
                .positiveText(confirmText)
                .onPositive(callback)
                .autoDismiss(false)
                .cancelable(false);

        builder.contentColor(activity.getResources().getColor(R.color.black));
        builder.build().show();
    }

    /**
     * Opens the FAQ page through openWebView, which adds the locale and app type parameters; the
     * dialog arguments are not used.
     */
    private static void openFaqPage(Activity activity, MaterialDialog dialog, DialogAction which) {
        AppUtils.openWebView(activity, VaultApi.faqUrl);
    }

    /**
     * Starts RequestSdCardWritePermissionActivity from the authorize button; the dialog arguments
     * are not used.
     */
    private static void startSdCardPermissionActivity(Activity activity, MaterialDialog dialog, DialogAction which) {
        Intent intent = new Intent(activity, RequestSdCardWritePermissionActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Chooses by error code: 1000 asks the user to authorize SD card writing and opens the
     * permission screen, 1001 shows a note naming the source file that cannot be written, and any
     * other code first uploads a report built by buildCopyErrorInfo and then shows the error text
     * with a button to the FAQ. The first two cases also send an analytics event. error must not
     * be null.
     */
    public static void handleCopyError(Activity activity, CopyInfo error) {
        if (1000 == error.getCode()) {
            AnalyticsHelper.trackEvent("need_uri_permission", null);
            showTwoButtonDialog(activity, R.string.need_your_auth, activity.getString(R.string.write_sdcard_hint), R.string.authorize, R.string.cancel, (dialog, which) -> startSdCardPermissionActivity(activity, dialog, which), null);
        } else if (1001 == error.getCode()){
            AnalyticsHelper.trackEvent("file_cannot_write", null);
            showNoteDialog(activity, activity.getString(R.string.important_note), activity.getString(R.string.file_cannot_write, getFileName(error.getSrcPath())), null);
        }else {
            AppUtils.reportError(activity, AppUtils.buildCopyErrorInfo(activity, error));
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title(activity.getString(R.string.hint))
                    .content(error.getMsg(activity))
                    .negativeText(R.string.get_it)
                    .positiveText(R.string.view_faq)
                    .onPositive((dialog, which) -> {
                        openFaqPage(activity, dialog, which);
                    });
            builder.contentColor(activity.getResources().getColor(R.color.black));
            builder.build().show();
        }
    }

    /**
     * Icon dialog with only a confirm button, since a cancel text of 0 is left out by
     * showIconDialog.
     */
    public static void showSimpleMessageDialog(Activity activity, int content, int confirmText, int icon, MaterialDialog.SingleButtonCallback callback) {
        showIconDialog(activity, content, confirmText, 0, icon, callback, null);
    }

    /**
     * Like showNoteDialog but with resource ids for title and content and no check that the
     * activity is alive.
     */
    public static void showGetItDialog(Activity activity, int title, int content, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title)
                .content(content)
                .positiveText(R.string.get_it)
                .onPositive(callback);

        builder.contentColor(activity.getResources().getColor(R.color.black));
        builder.build().show();
    }

    /**
     * Cancel and Confirm buttons with title and content as resource ids; only confirm has a
     * callback and cancel just closes. showConfirmDialogTitle and showConfirmDialogText differ
     * only in taking strings for content, or for both.
     */
    public static void showConfirmDialogRes(final Activity activity, int title, int content, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title)
                .content(content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(callback);

        builder.contentColor(activity.getResources().getColor(R.color.black));
        builder.build().show();
    }

    /**
     * Resource-id title with string content, for messages built at run time; otherwise identical
     * to showConfirmDialogRes.
     */
    public static void showConfirmDialogTitle(final Activity activity, int title, String content, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title)
                .content(content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(callback);

        builder.contentColor(activity.getResources().getColor(R.color.black));
        builder.build().show();
    }

    /**
     * Both title and content as strings; otherwise identical to showConfirmDialogRes.
     */
    public static void showConfirmDialogText(final Activity activity, String title, String content, MaterialDialog.SingleButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title)
                .content(content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(callback);

        builder.contentColor(activity.getResources().getColor(R.color.black));
        builder.build().show();
    }

    /**
     * Like showConfirmDialogText plus a cancel callback and the dimmed cancel colour the other
     * two-button dialogs use.
     */
    public static void showConfirmDialogBlur(final Activity activity, String title, String content, MaterialDialog.SingleButtonCallback callback, MaterialDialog.SingleButtonCallback cancelCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title)
                .content(content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(callback)
                .negativeColor(activity.getResources().getColor(R.color.black_transparent_50_percent))
                .onNegative(cancelCallback);

        builder.contentColor(activity.getResources().getColor(R.color.black));
        builder.build().show();
    }

    /**
     * Says why the permission is needed; Authorize asks for it again with the same request code, so
     * the answer comes back to the activity's onRequestPermissionsResult.
     */
    public static void showPermissionDialog(Activity activity, String content, String permission, int requestCode) {
        showTwoButtonDialog(activity, R.string.need_your_auth, content, R.string.authorize, R.string.cancel,
                (dialog, which) -> activity.requestPermissions(new String[]{permission}, requestCode), null);
    }

    /**
     * Labels are resource ids and content is a string; handleCopyError and showPermissionDialog
     * both build their dialogs through it.
     */
    public static void showTwoButtonDialog(final Activity activity, int title, String content, int confirmText, int cancelText, MaterialDialog.SingleButtonCallback callback, MaterialDialog.SingleButtonCallback cancelCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title)
                .content(content)
                .positiveText(confirmText)
                .negativeText(cancelText)
                .onPositive(callback)
                .negativeColor(activity.getResources().getColor(R.color.black_transparent_50_percent))
                .onNegative(cancelCallback);

        builder.contentColor(activity.getResources().getColor(R.color.black));
        builder.build().show();
    }

    /**
     * A null activity is ignored; clazz must be an activity declared in the manifest or
     * startActivity throws.
     */
    public static void startActivity(Activity activity, Class clazz) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, clazz));
        }
    }

    /**
     * True when any installed activity resolves the fixed scheme URI; nothing is launched.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 检查是否安装微信
     *
     * @return 布尔值
     */
    public static boolean isWeChatInstalled(Activity activity) {
        // Builds an API object through WXAPIFactory with a null app id only to ask
        // isWXAppInstalled.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, null);
        return wxApi.isWXAppInstalled();
    }

    /**
     * Plain prefix test on absolute paths, with no canonical form: symlinks and ".." are not
     * resolved, and a null file gives false.
     */
    public static boolean isOnExternalStorage(File file) {
        if (file == null) return false;
        String path = file.getAbsolutePath();
        String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.startsWith(externalStoragePath);
    }

    /** Enables or disables the view, dimming it while disabled. */
    public static void setViewEnabled(View view, boolean enabled) {
        // Alpha is set together with the enabled state, so callers toggling state should always go
        // through this method to keep the look in step.
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * The extension comes from MimeTypeMap's URL parsing and is lowercased before lookup; unknown
     * extensions give null, which getOrCreateDocumentFile then passes to createFile.
     */
    public static String getMimeType(Context context, String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /**
     * Returns 1 for photos, 2 for videos, 3 for GIFs and 4 for anything else, sending one matching
     * analytics event per call. GIF is tested first, so a suffix found in both the GIF and photo
     * sets counts as 3. A null suffix throws NullPointerException.
     */
    public static int recordHiddenFileType(String suffix, Context context) {
        int type = 4;
        if (FileTypeSets.GIF_TYPES.contains(suffix.toLowerCase())) {
            type = 3;
            AnalyticsHelper.trackEvent("hide_gif", context);
        } else if (FileTypeSets.PHOTO_TYPES.contains(suffix.toLowerCase())) {
            type = 1;
            AnalyticsHelper.trackEvent("hide_photo", context);
        } else if (FileTypeSets.VIDEO_TYPES.contains(suffix.toLowerCase())) {
            type = 2;
            AnalyticsHelper.trackEvent("hide_video", context);
        } else {
            AnalyticsHelper.trackEvent("hide_other", context);
        }
        return type;
    }

    /**
     * Fields are copied into a TreeMap so keys come out sorted, values are converted with
     * String.valueOf, then joined by buildQueryString and hashed by encryptMd5: {"b":2,"a":"x"}
     * becomes "a=x&b=2" before hashing. A null json yields an empty joined string, which
     * encryptMd5 turns into "", and a JSONException also gives "".
     */
    public static String signJsonParams(JSONObject json) {
        Map<String, String> map = new TreeMap<>();
        try {
            if (json != null) { // 为空也参与签名
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object v = json.get(key);
                    if (null != v) {
                        map.put(key, String.valueOf(v));
                    }
                }
            }

            String params = AppUtils.buildQueryString(map);
            params = AppUtils.encryptMd5(params);
            return params;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Joins key=value pairs with "&" in the map's iteration order and skips empty values; a null
     * value becomes the text "null" and is kept. The trailing "&" is cut off, so {a=1, b=, c=3}
     * gives "a=1&c=3"; a null or empty map gives "".
     */
    public static String buildQueryString(Map<?, ?> params) {
        StringBuilder query = new StringBuilder();
        if (null != params) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                String key = String.valueOf(entry.getKey()), value = String
                        .valueOf(entry.getValue());
                if (!value.equalsIgnoreCase("")) {
                    query.append(key).append("=").append(value).append("&");
                }
            }
            if (query.length() > 1) {
                query = new StringBuilder(query.substring(0,
                        query.length() - 1));
            }
        }

        return query.toString();
    }

    /**
     * Turns the path into a content URI through getFileUri, so the file must lie under a
     * FileProvider root or IllegalArgumentException escapes, since only a missing title resource
     * is caught.
     */
    public static boolean shareFile(Context context, String path) {
        try {
            Uri uri = getFileUri(context, path);
            Intent it = new Intent();
            it.setAction(Intent.ACTION_SEND);
            //设置文件流
            it.putExtra(Intent.EXTRA_STREAM, uri);
            it.setType("*/*");
            context.startActivity(Intent.createChooser(it, context.getResources().getString(R.string.share_send_to)));
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * Shows a toast with a PathHolder's path or with the string itself; any other object,
     * including null, is ignored.
     */
    public static void shareObject(Context context, Object object) {
        if (object instanceof PathHolder) {
            showToastMessage(context, ((PathHolder) object).getPath());
        } else if (object instanceof String) {
            showToastMessage(context, (String) object);
        }
    }

    /**
     * Plain-text share through a chooser that hides the app's own activities via excludeOwnApps;
     * the subject extra holds the share label string.
     */
    public static void shareText(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_send_to));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(excludeOwnApps(activity,
                Intent.createChooser(intent, activity.getString(R.string.share_send_to)), intent));
    }

    /**
     * Lists every activity that can handle target and puts those from the listed own package names
     * into EXTRA_EXCLUDE_COMPONENTS, so the chooser does not offer sharing back into the app.
     * Matching is a lowercase substring test, and any failure is logged while the chooser is
     * returned as it was.
     */
    public static Intent excludeOwnApps(Activity activity, Intent chooser, Intent target) {
        try {
            ArrayList<ComponentName> excluded = new ArrayList<>();
            for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(target, 0)) {
                String packageName = info.activityInfo.packageName;
                if (TextUtils.isEmpty(packageName) || !packageName.toLowerCase().contains("com.example.sneaker")
                        && !packageName.toLowerCase().contains("com.sneakergif.secretgallery")
                        && !packageName.toLowerCase().contains("com.sneakergif.secretgallery2")) {
                    // Since && binds tighter than ||, an activity is skipped when its package name
                    // is empty or contains none of the listed identifiers.
                    continue;
                }
                excluded.add(new ComponentName(packageName, info.activityInfo.name));
                AppUtils.log(logTag, "target=" + info.activityInfo.name);
            }
            chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excluded.toArray(new ComponentName[0]));
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionLogger.log(e);
        }
        return chooser;
    }

    public static void shareMediaFile(Activity activity, MediaFileInfo file) {
        Uri uri = null;
        if (!TextUtils.isEmpty(file.getPath())) {
            uri = getFileUri(activity, file.getPath());
        } else {
            uri = file.getUri();
        }
        Intent share = new Intent(Intent.ACTION_VIEW);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setDataAndType(uri, "video/*");
        activity.startActivity(Intent.createChooser(share, activity.getResources().getText(R.string.share_send_to)));
    }

    /**
     * The authority must match a FileProvider declared in the manifest, and the file must sit
     * under one of its configured paths, or getUriForFile throws IllegalArgumentException.
     */
    public static Uri getFileUri(Context context, String path) {
        String authority = "com.example.sneaker.provider";
        Uri uri = FileProvider.getUriForFile(context, authority, new File(path));
        return uri;
    }

    /**
     * Notifies observers of the hidden-file content URI before asking the media scanner to index
     * the paths; the scan gets no MIME types and no completion callback, so callers cannot wait
     * for it. Null context or paths return early; failures are reported.
     */
    public static void scanMediaFiles(final Context context, final String[] paths) {
        if (context == null) {
            return;
        }
        if (paths == null) {
            return;
        }

        try {
            notifyUriChange(context, HiddenFileContract.CONTENT_URI);
            MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null,
                    null);
        } catch (Exception exception) {
            CrashReport.postCatchedException(exception);
        }
    }

    public static void notifyUriChange(Context context, Uri uri) {
        if (context == null) {
            return;
        }
        final ContentResolver contentResolver = context.getContentResolver();
        // Passing false as the sync flag keeps the change local to content observers.
        contentResolver.notifyChange(uri, null, false /* do not sync to network */);
    }

    /**
     * Builds a path inside a fixed folder at the external storage root, creating the folder if it
     * does not exist yet.
     */
    public static String getPhotoVaultPath(String fileName) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "PhotoVault";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + File.separator + fileName;
    }

    /**
     * Compresses as JPEG at quality 90. The bitmap is recycled in the finally block even when
     * opening or writing fails, so callers must not draw it afterwards; IOExceptions reach the
     * caller.
     */
    public static void saveBitmapAsJpeg(String path, Bitmap bitmap) throws IOException {
        try {
            FileOutputStream out = new FileOutputStream(path);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

            out.close();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Only the emptiness of srcPath is checked; its name is not reused. The destination is a
     * nanoTime-based name without extension in StorageManager's image folder, or "" when that
     * folder lookup throws.
     */
    public static String createDstPathName(String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return "";
        }
        String dstName = "";
        try {
            dstName = StorageManager.getImagePath() + File.separator +
                    System.nanoTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.log(logTag, String.format("dst path name %s", dstName));
        return dstName;
    }

    public static String generateHiddenFileName(HiddenFileInfo info) {
        // Name is the current nanoTime value, which grows within one process run, followed by the
        // info's format as extension.
        return System.nanoTime() + "." + info.getFormat();
    }

    /**
     * Multi-line text for the uploaded error report: the message, the device and version block
     * from buildDeviceInfo, whether storage access is held for the current mode, both paths and
     * the code. buildDeviceInfo ends with a newline, so the permission line starts on its own
     * line.
     */
    public static String buildCopyErrorInfo(Context context, CopyInfo copyError) {
        return context.getString(R.string.error_info)
                + ":" + copyError.getMsg(context) + "\n"
                + buildDeviceInfo(context)
                + "write permission:" + StoragePermissions.instance.hasStorageAccessForMode(context) + "\n"
                + "src path:" + copyError.getSrcPath() + "\n"
                + "dest path:" + copyError.getDestPath() + "\n"
                + "code:" + copyError.getCode()
                ;
    }

    /**
     * Three lines, each ending in a newline: label with brand, model and SDK level; label with the
     * app name and a fixed version string; label with the default locale.
     */
    private static String buildDeviceInfo(Context context) {
        return new StringBuilder(context.getString(R.string.device_info))
                                                    .append(":")
                                                    .append(getDeviceBrand())
                                                    .append("-")
                                                    .append(getDeviceModel())
                                                    .append("-")
                                                    .append(getSdkVersion())
                                                    .append("\n")
                                                    .append(context.getString(R.string.version_info))
                                                    .append(":")
                                                    .append(getAppName(context))
                                                    .append('-')
                                                    .append("3.0.7(003)")
                                                    .append("\n")
                                                    .append(context.getString(R.string.language_use))
                                                    .append(":")
                                                    .append(Locale.getDefault())
                                                    .append('\n')
                                                    .toString();
    }

    /**
     * Null counts as missing; a false first check is repeated on the absolute form of the file
     * before giving up.
     */
    public static boolean fileExists(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        file.getAbsoluteFile();
        return file.getAbsoluteFile().exists();
    }

    /**
     * Also true when the path already exists, even as a plain file; otherwise the result of
     * mkdirs.
     */
    public static boolean makeDirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * Uses only the URI's path part, which maps to a file only for file URIs; for content URIs
     * deleteFile usually finds nothing there and returns false.
     */
    public static boolean deleteUri(Uri uri) {
        return AppUtils.deleteFile(new File(uri.getPath()));
    }

    public static boolean deletePath(String path) {
        return AppUtils.deleteFile(new File(path));
    }

    /**
     * Directories are emptied recursively, ignoring each child's result, and then the directory's
     * own delete decides the outcome, so it fails if any child remained. A plain file that java.io
     * cannot delete is retried through the granted document tree; exceptions on that path give
     * false.
     */
    public static boolean deleteFile(File file) {
        if (!AppUtils.fileExists(file)) {
            return false;
        }

        if (file.isDirectory()) {
            String[] list = file.list();
            for (String name : list) {
                deleteFile(new File(file, name));
            }
            return file.delete();
        } else {
            try {
                boolean deleted = file.delete();
                if (!deleted) {
                    deleted = deleteDocumentFile(SneakerApplication.getInstance(),file.getAbsolutePath());
                }
                return deleted;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Sums file lengths recursively; an exception, such as listFiles returning null for a plain
     * file or unreadable folder, ends the walk and the total counted so far is returned.
     */
    public static long getDirectorySize(File f) {
        long size = 0;
        try {
            for (File file : f.listFiles()) {
                if (file.isDirectory()) {
                    size = size + getDirectorySize(file);
                } else {
                    size += file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Extension by FileTypeUtil for an existing file; a null or missing file gives "".
     */
    public static String getFileKey(File file) {
        if (file != null && file.exists()) {
            return FileTypeUtil.getFileExtension(file.getPath());
        }
        return "";
    }

    public static void sendLocalBroadcast(Context context, Intent intent) {
        // In-process broadcast: only receivers registered with LocalBroadcastManager in this app
        // receive it.
        LocalBroadcastManager localBroadcastManagerInstance = LocalBroadcastManager.getInstance(context);
        localBroadcastManagerInstance.sendBroadcast(intent);
    }

    public static void sendLocalBroadcastAction(Context context, String action) {
        LocalBroadcastManager localBroadcastManagerInstance = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(action);
        localBroadcastManagerInstance.sendBroadcast(intent);
    }

    /**
     * Every key and value is cast to String, so other types throw ClassCastException; a null map
     * sends the bare action.
     */
    public static void sendBroadcastWithExtras(Context context, String action, Map<?, ?> params) {
        Intent intent = new Intent(action);
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                intent.putExtra((String) entry.getKey(), (String) entry.getValue());
            }
        }
        sendLocalBroadcast(context, intent);
    }

    /**
     * The extra is added only when both key and value are non-empty; otherwise the action is still
     * sent without it.
     */
    public static void sendBroadcastWithExtra(Context context, String action, String key, String value) {
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        sendLocalBroadcast(context, intent);
    }

    /**
     * MediaPlayer.create prepares synchronously; the player is released one second after start on
     * the main looper, so longer sounds stop at one second.
     */
    public static void playSound(Context context, int resId) {
        final MediaPlayer player = MediaPlayer.create(context, resId);
        player.start();
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        final Runnable r = new Runnable() {
            public void run() {
                player.release();
            }
        };

        handler.postDelayed(r, 1000);
    }

    /**
     * Returns the first non-loopback address over all interfaces in enumeration order. A colon
     * marks IPv6; for IPv6 the zone after "%" is dropped and letters uppercased, so
     * "fe80::1%wlan0" gives "FE80::1". "" comes back when nothing matches or enumeration throws.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        } // exceptions are ignored
        return "";
    }

    /**
     * Uses the platform's email pattern; null or "" gives false without matching.
     */
    public static boolean isValidEmailAddress(String email) {
        if (email == null || email.equalsIgnoreCase("")) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    public static boolean isValidEmail(String email) {
        if (email == null || email.equalsIgnoreCase("")) {
            return false;
        }
        return email.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
    }

    /**
     * Dashes, plus signs and surrounding blanks are removed, then exactly eleven digits starting
     * with 1 are required: "+123-4567-8901" becomes "12345678901" and matches.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = phoneNumber.replace("-", "").replace("+", "").trim();
        }

        Pattern p = Pattern.compile("^(1)\\d{10}$");
        Matcher m = p.matcher(phoneNumber);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hashes through HashUtil.sha512Hash despite the method name, so output format and length
     * follow that helper; null or "" gives "", as does a missing algorithm.
     */
    public static String encryptMd5(String s) {
        if (s == null || s.equalsIgnoreCase("")) {
            return "";
        }

        try {
            s = HashUtil.sha512Hash(s);
            return s;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only the length is checked, exactly 4 or 6 characters; whether they are digits is not.
     */
    public static boolean isValidPinLength(String pin) {
        if (TextUtils.isEmpty(pin)) {
            return false;
        }

        if (pin.length() != 4 && pin.length() != 6) {
            return false;
        }
        return true;

    }

    public static String getAndroidId(Context context) {
        return android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * 将用分为单位的数额转为用元为单位的数额
     *
     * @param price 数值（单位为分）
     * @return 金额格式化后的字符串（单位为元）
     */
    public static String formatCentsToYuan(int price) {
        // Divides exactly by 100, then rounds to one decimal half-up: 1999 gives 19.99 and then
        // "20.0", 150 gives "1.5", 5 gives 0.05 and then "0.1".
        BigDecimal yuan = new BigDecimal(price).divide(new BigDecimal(100));

        return String.valueOf(yuan.setScale(1, RoundingMode.HALF_UP));
    }


    /**
     * 优雅地打开一个Url
     */
    public static boolean openUrl(Activity activity, String url) {
        // Starts the viewer only when some activity resolves the intent; otherwise returns false
        // without throwing.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * NEW_TASK lets an application context start the settings screen; it opens the details page of
     * this app's own package.
     */
    public static void openAppSettings(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * Returns null when the resource is not a decodable bitmap, such as a vector drawable.
     */
    public static Bitmap decodeBitmapResource(Context context, int res) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        return bitmap;
    }

    public static void setStatusBarDefault(Activity activity, int statusBarColor) {
        setStatusBarStyle(activity, statusBarColor, false);
    }

    /**
     * The translucent and no-limits flags are cleared first so earlier styles do not mix in. In
     * the default mode the window draws the system bar background in statusBarColor; in dawn mode
     * content is laid out under the bars and statusBarColor is ignored.
     */
    public static void setStatusBarStyle(Activity activity, int statusBarColor, boolean isDawnMode) {
        if (activity != null) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (!isDawnMode) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusBarColor);
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    /**
     * Converts by display density and truncates toward zero: 1dp at density 1.5 gives 1, 8dp at
     * density 2.75 gives 22.
     */
    public static int dpToPx(Context context, float value) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics);
    }

    /**
     * Null text or any encode failure, such as too much data or a non-positive size, gives null.
     * The bitmap takes its size from the returned matrix, which the writer may make larger than
     * requested.
     */
    public static Bitmap createQrCode(String text, int width, int height) {
        if (text == null) {
            return null;
        }
        String encoding = detectEncoding(text) ;
        Map<EncodeHintType,Object> hints = null;
        // A character-set hint is only added when detectEncoding asks for UTF-8; otherwise the
        // library's default charset applies.
        if (null != encoding) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix result = null;
        try {
            result = writer.encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (IllegalArgumentException | WriterException e) {
            return null;
        }
        int width2 = result.getWidth();
        int height2 = result.getHeight();
        // Row-major copy: module (x, y) lands at y * width2 + x, black when set and white
        // otherwise.
        int[] pixels = new int[width2 * height2];
        for (int y = 0; y < height2; y++) {
            int offset = y * width2;
            for (int x = 0; x < width2; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width2, 0, 0, width2, height2);
        return bitmap;
    }

    /**
     * Any character above 0xFF lies outside the single-byte Latin range and needs UTF-8; otherwise
     * null means no hint.
     */
    private static String detectEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Opens the store details page for packageName; a non-empty client limits the intent to that
     * store app. False when starting fails, for instance when nothing can open the market URI.
     */
    public static boolean openMarket(Context context, String packageName, String client){
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (!TextUtils.isEmpty(client)){
            goToMarket.setPackage(client);
        }

        try {
            context.startActivity(goToMarket);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null context gives false. When the comments intent does not resolve or the device check
     * fails, falls back to openMarket, which may itself return false.
     */
    public static boolean openMarketComments(Context context, String packageName, String client) {
        if (context == null) {
            return false;
        }
        Uri uri = Uri.parse("market://comments?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (!TextUtils.isEmpty(client)) {
            intent.setPackage(client);
        }
        // the comments page is only opened on Xiaomi devices, otherwise the details page is used
        if (intent.resolveActivity(context.getPackageManager()) != null && isXiaomi()) {
            context.startActivity(intent);
            return true;
        }
        return openMarket(context, packageName, client);
    }


    /**
     * Night is hour 0 through 6 and 19 through 23 in local time, so 06:59 counts as night and
     * 07:00 as day; context is not used.
     */
    public static boolean isNightTime(Context context){
        Calendar calendar = Calendar.getInstance();
        int time = calendar.get(Calendar.HOUR_OF_DAY);
        return time <=6 || time >= 19;
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns "Unknown" when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "Unknown";
    }

    /**
     * Null context or an empty path gives false; otherwise DocumentPermissionUtil decides from the
     * path alone.
     */
    public static boolean isSupportedFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }

        boolean allowed = DocumentPermissionUtil.isPathAllowed(path);

        return allowed;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean hasUriPermission(Context context, Uri uri){
        return DocumentPermissionUtil.isAllowedDocument(context, uri);
    }


    /**
     * True only for an available network whose subtype is LTE; Wi-Fi and unknown subtypes give
     * false.
     */
    public static boolean is4GNetwork(Context context){
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        int subType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        if (networkInfo != null){
            subType = networkInfo.getSubtype();
        }
        if (networkInfo != null
                && networkInfo.isAvailable()
                && subType == TelephonyManager.NETWORK_TYPE_LTE){
            return true;
        }
        return false;
    }

    /**
     * Checks only the active network's type, not whether it is connected; no active network gives
     * false.
     */
    public static boolean isWifiConnected(Context context){
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        if (networkInfo != null
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
            return true;
        }else{
            return false;
        }
    }

    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * The view's window token picks the window whose keyboard is hidden; a null view is ignored.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        if (view == null) {
            return;
        }
        ((InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Ratio of real to requested size per side, each rounded to the nearest int, with the larger
     * kept: a 4000x3000 image for 1000x1000 gives 4.0 and 3.0, so 4. A ratio such as 1.4 rounds to
     * 1, meaning no reduction, and the decoder rounds other values down to a power of two, so 3
     * acts as 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 保存图片原宽高值
        final int height = options.outHeight;
        final int width = options.outWidth;

        // 初始化压缩大小为1
        int inSampleSize = 1;

        // 当图片宽高大于所需大小宽高时，计算压缩大小
        if (height > reqHeight || width > reqWidth) {

            // 计算宽高压缩大小
            final float halfHeight = (float) height / reqHeight;
            final float halfWidth = (float) width / reqWidth;

            // 选择宽高中最大的值为压缩值
            inSampleSize = Math.max(Math.round(halfHeight), Math.round(halfWidth));
        }

        return inSampleSize;
    }

    // 压缩图片方法
    public static File compressImage(Context context,String srcPath,String destPath, int reqWidth, int reqHeight) {
        //   原图路径
        File file = new File(srcPath);
        //   创建属性参数实例
        BitmapFactory.Options options = new BitmapFactory.Options();
        //   不解析图片
        options.inJustDecodeBounds = true;
        //   此方式解析图片
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        //   计算压缩比例
        int sampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        //   设置压缩比例，解析图片
        options.inSampleSize = sampleSize;
        // Second decode reads pixels at the sample size found from the bounds-only pass above; the
        // bounds pass must run first or outWidth and outHeight are unset.
        options.inJustDecodeBounds = false;
        Bitmap compressBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // The destination File is returned whether or not writing succeeds, so callers should
        // check that it exists and has content.
        File compressFile = new File(destPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(compressFile);
            compressBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            return compressFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (compressBitmap != null) {
                compressBitmap.recycle();
            }
        }
        return compressFile;
    }

    /**
     * Reads the file in 1 KB chunks into an MD5 digest and prints it as hex through BigInteger,
     * which drops leading zero digits, so a digest starting with a zero nibble gives fewer than 32
     * characters. Directories, missing files and read errors give null.
     */
    public static String getFileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

    /**
     * -1 hands brightness back to the system setting; other values are on a 0 to 255 scale with 0
     * or below raised to 1, so the screen never goes fully dark: 128 gives about 0.50.
     */
    public static void setScreenBrightness(Activity activity, int brightness){
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if(brightness == -1){
            lp.screenBrightness = -1;
        }else{
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
        }
        window.setAttributes(lp);

    }

    /**
     * Null, finishing or destroyed gives false; if those checks themselves throw, the activity is
     * treated as alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }

        try {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * Acts only while the agreement flag is unset: it records agreement and starts analytics, so
     * later calls do nothing.
     */
    public static void initAnalytics(Context context){
        if (!AgreementHelper.hasAgreed(context.getApplicationContext())){
            AgreementHelper.setAgreed(true, context.getApplicationContext());
            Analytics.init(SneakerApplication.getInstance());
        }
    }

    public static void reportError(Context context, String errorMessage) {
        // Forwards the message unchanged to the error log uploader singleton with the given
        // context.
        ErrorLogUploader.INSTANCE.uploadErrorLog2(context, errorMessage);
    }

    /**
     * Appends the locale and a fixed app type to the url, then starts WebViewActivity in a new
     * task so non-activity contexts can call it.
     */
    public static void openWebView(Context context, String url) {
        UrlParams urlParams = new UrlParams(url);
        url = urlParams.appendParam(url, "locale", AppUtils.getLocaleString());
        url = urlParams.appendParam(url, "appType", "10000");
        Intent intent =new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Snapshots the main thread's stack whichever thread calls it, one frame per line, then hands
     * the text to log.
     */
    public static void printMainThreadStack() {
        if (!isDebug()) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        StackTraceElement[] stackElements = Looper.getMainLooper().getThread().getStackTrace();
        for (StackTraceElement e : stackElements) {
            stringBuilder.append(e.toString() + "\n");
        }

        AppUtils.log("StackTrace", stringBuilder.toString());
    }

    /**
     * Copies in 8 KB blocks until end of stream and closes both streams in every case, output
     * first; the nested finally closes the input even when closing the output throws, so callers
     * must not reuse either stream.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            try {
                out.close();
            } finally {
                in.close();
            }
        }
    }

    public static String maskPhoneOrEmail(String contact) {
        if (!AppUtils.isValidEmail(contact)) {
            if (!AppUtils.isPhoneNumber(contact)) {
                return contact;
            }
        }
        Integer length = contact.length();
        CharSequence head = contact.subSequence(0, 3);
        CharSequence tail = contact.substring(length - 4, length);
        return head + "*****" + tail;
    }

    /**
     * Shows why a server call failed: the server's message, or the network hint when the call did
     * not get through.
     */
    public static void handleError(Context context, Throwable t) {
        // t must not be null, since its message is read before the type decides the toast.
        if (t instanceof IOException || TextUtils.isEmpty(t.getMessage())) {
            showToast(context, R.string.network_not_good);
        } else {
            showToastMessage(context, t.getMessage());
        }
    }

    /**
     * The bytes behind the Uri in Base64 without line breaks, or null when they cannot be read.
     */
    public static String uriToBase64(Uri uri) {
        try (InputStream in = SneakerApplication.getContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ApiRequest fillApiRequest(Context context, ApiRequest request) {

        // The same object comes back cast, so the request is filled in place and the return value
        // is a convenience.
        return (ApiRequest) fillRequestFields(context, request);
    }


    /**
     * Only ApiRequest instances are filled; anything else comes back untouched. The nonce is the
     * current time in milliseconds, session key and uid are set only for a logged-in user, and
     * generateSign runs after every other field is set, so it sees the filled request.
     */
    public static Object fillRequestFields(Context context, Object params) {
        if (params instanceof ApiRequest) {
            ((ApiRequest) params).setAppType(10000);
            ((ApiRequest) params).setAppVersion(307003);
            ((ApiRequest) params).setNonce(System.currentTimeMillis());
            ((ApiRequest) params).setLocale(AppUtils.getLocaleString());
            ((ApiRequest) params).setDeviceId(DeviceIdCache.instance.getDeviceId());
            if (UserHelper.isLoggedIn(context)) {
                ((ApiRequest) params).setSessionKey(UserHelper.getCurrentUser(context).getSessionKey());
                ((ApiRequest) params).setUid(UserHelper.getCurrentUser(context).getUid());
            }
            ((ApiRequest) params).generateSign();
        }
        return params;
    }

    /** Shown when a file operation is started while the previous one is still running. */
    public static void showFileOperateError(Activity activity) {
        // Shows nothing when the activity is finishing or destroyed.
        if (!isActivityAlive(activity)) return;
        showToastMessage(activity, activity.getString(R.string.file_operation_running));
    }

    /** Moves the view's content below a status bar that the window draws over. */
    public static void adjustForStatusBar(View view) {
        // Adds the status bar height on top of the current top padding, so calling it twice on one
        // view doubles the offset.
        int height = getStatusBarHeight(view.getContext());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Height of the system status bar in pixels; 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /** Photos and GIFs, by the path's suffix. */
    public static boolean isImagePath(String path) {
        // Suffix from getFileExtension, lowercased; a path without a dot tests its whole name
        // against both sets.
        String suffix = getFileExtension(path).toLowerCase();
        return FileTypeSets.PHOTO_TYPES.contains(suffix) || FileTypeSets.GIF_TYPES.contains(suffix);
    }

    /** A plain list to pick one of items from; listener gets the index picked. */
    public static void showListDialog(Activity activity, String[] items, DialogInterface.OnClickListener listener) {
        if (!isActivityAlive(activity)) return;
        // Uses the AppCompat AlertDialog rather than MaterialDialog; picking an item calls
        // listener with its index and closes the list.
        new AlertDialog.Builder(activity)
                .setItems(items, listener)
                .show();
    }

    /**
     * Shows text in a small bubble below anchor; a tap on it, or with dismissOnTouch a tap
     * anywhere, closes it, and onDismiss then gets key. Nothing is shown without an anchor.
     */
    public static void showGuideTip(Activity activity, String text, View anchor, String key,
                                    boolean dismissOnTouch, Consumer<String> onDismiss) {
        // Nothing is shown for a dead activity or a null anchor.
        if (!isActivityAlive(activity) || anchor == null) return;
        TextView tipView = new TextView(activity);
        tipView.setText(text);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0xCC000000);
        // Padding of 8dp converted to pixels for the current density.
        int padding = dpToPx(activity, 8);
        tipView.setPadding(padding, padding, padding, padding);
        PopupWindow popup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches only reach the window when it has a background.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With dismissOnTouch false, touches outside pass to the screen below and the tip stays
        // until tapped.
        popup.setOutsideTouchable(dismissOnTouch);
        // A tap on the tip closes it whether or not dismissOnTouch is set, and either way the
        // dismiss listener below hands key to onDismiss.
        tipView.setOnClickListener(v -> popup.dismiss());
        popup.setOnDismissListener(() -> {
            if (onDismiss != null) onDismiss.accept(key);
        });
        popup.showAsDropDown(anchor);
    }

    /** http and https urls, as opposed to local paths. */
    public static boolean isNetworkUrl(String url) {
        // True for http and https urls as URLUtil parses them; null or empty text gives false.
        return URLUtil.isNetworkUrl(url);
    }

    public static int getScreenWidth(Context context) {
        // Current display width in pixels, so the value changes with rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * A dialog with a title, a text and up to two buttons; the colours are colour values, and a
     * button or colour given as 0 is left out.
     */
    public static void showDialog(Activity activity, int title, String content, int confirmText, int confirmColor, int cancelText, int cancelColor, MaterialDialog.SingleButtonCallback callback, MaterialDialog.SingleButtonCallback cancelCallback) {
        // Colours are applied as given, not looked up as resource ids as in showIconTitleDialog; a
        // cancel button without a callback just closes the dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(title).content(content);
        if (confirmText != 0) {
            builder.positiveText(confirmText).onPositive(callback);
        }
        if (confirmColor != 0) {
            builder.positiveColor(confirmColor);
        }
        if (cancelText != 0) {
            builder.negativeText(cancelText);
            if (cancelCallback != null) {
                builder.onNegative(cancelCallback);
            }
        }
        if (cancelColor != 0) {
            builder.negativeColor(cancelColor);
        }
        builder.build().show();
    }

    /** The page background of the current colour theme (VersionType). */
    public static int getBackgroundResource(Context context) {
        // Pink and blue each map to their own background; every other theme value falls to the
        // green background, and context is not used.
        switch (VersionType.getCurrentTheme()) {
            case VersionType.THEME_PINK:
                return R.drawable.bg_theme_pink;
            case VersionType.THEME_BLUE:
                return R.drawable.bg_theme_blue;
            default:
                return R.drawable.bg_theme_green;
        }
    }
}
