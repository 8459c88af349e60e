/*
 * Deletes the WebView GPU cache directory under the app's data directory and reports any failure
 * to Bugly instead of throwing.
 */
package app.util;

import util.AppUtils;
import com.callalin.application.SneakerApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public abstract class WebViewCacheCleaner {

    public static void clearGpuCache() {
        try {
            // The path resolves to dataDir/app_webview/GPUCache.
            File file = new File(SneakerApplication.getInstance().getDataDir() +
                    File.separator + "app_webview" + File.separator +
                    "GPUCache");
            AppUtils.deleteFile(file);
        } catch (Throwable e) {
            CrashReport.postCatchedException(e);
        }
    }
}
