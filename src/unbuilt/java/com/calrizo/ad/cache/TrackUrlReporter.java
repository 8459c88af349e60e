/*
 * Sends tracking URLs through the HttpRequestManager taken from ConfigManager when the single
 * instance is built. reportUrls normalises each URL, substitutes placeholder keys and passes each
 * one to reportUrl, which fires a request and, on code -2001, retries once with the address given
 * by the failure callback. reportDelayed runs the same work on the main looper one second later.
 */
package com.calrizo.ad.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calrizo.biz.web.HttpRequestManager;
import com.calrizo.core.network.ConfigManager;
import com.calrizo.http.listener.SimpleHttpListener;

import java.util.HashMap;
import java.util.List;

/**
 * 事件监测
 */
public class TrackUrlReporter {

    private final HttpRequestManager webClient;
    /**
     * Used only to post the delayed batch in reportDelayed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private static TrackUrlReporter instance;

    public HttpRequestManager getWebClient() {
        return webClient;
    }

    public void reportUrl(final String url, boolean ignorePlayTime) {
        if (webClient == null || TextUtils.isEmpty(url)) {
            return;
        }

        //仍含有未替换的 {play_time} 占位符时不上报
        if (ignorePlayTime && url.contains("{play_time}")) {
            return;
        }

        webClient.request(url, null, new SimpleHttpListener() {
            @Override
            public void onRequestFailed(int code, String msg, String req) {
                //特定错误码时用回调返回的地址再请求一次
                if (code == -2001 && !TextUtils.isEmpty(req) && TrackUrlReporter.this.webClient != null) {
                    // The retry passes a null listener, so a failed retry triggers no further
                    // request.
                    TrackUrlReporter.this.webClient.request(req, null, null);
                }
            }
        });
    }

    public void reportDelayed(final List<String> urls) {
        if (handler == null  || urls == null || urls.size() == 0) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Goes through getInstance with no replacement map and the play-time check on.
                TrackUrlReporter.getInstance().reportUrls(urls, null, true);
            }
        }, 1000);
    }

    public void reportUrls(List<String> urls, HashMap<String, String> replaceWords, boolean ignorePlayTime) {
        if (urls == null || urls.size() == 0 || webClient == null) {
            return;
        }
        // An exception stops processing of the remaining URLs and is only printed.
        try {
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                if (url == null) {
                    continue;
                }
                //转义 "[", "]"，去掉空格
                url = url.replace("[", "%5b").replace("]", "%5d").replace(" ", "");
                if (replaceWords != null) {
                    // Every key found in the URL is replaced at each occurrence by its mapped
                    // value.
                    for (String key : replaceWords.keySet()) {
                        if (url.contains(key)) {
                            url = url.replace(key, replaceWords.get(key));
                        }
                    }
                }
                reportUrl(url, ignorePlayTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TrackUrlReporter() {
        // The executor is set on ConfigManager before the request manager is fetched from it.
        ConfigManager.getInstance().setExecutor(ThreadPoolManager.getInstance().getTaskExecutor());
        webClient = ConfigManager.getInstance().getRequestManager();
    }

    public static TrackUrlReporter getInstance() {
        if (instance == null) {
            synchronized (TrackUrlReporter.class) {
                if (instance == null) {
                    instance = new TrackUrlReporter();
                }
            }
        }
        return instance;
    }
}
