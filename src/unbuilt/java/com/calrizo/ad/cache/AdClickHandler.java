/*
 * Routes an ad click either straight to one of four in-app detail activities or, when a confirm
 * switch is on and an external target exists, through a TipDialog whose answer sets whether the
 * page may jump out. Clicked ads are kept in a map keyed by getKey so openUrlForResult can later
 * find them by id and fire their jump callbacks. A shared lastClickTime limits clicks to one per 5
 * seconds; isClickAllowed and successful external launches set it and removeAdInfo clears it.
 * Delayed checks are posted on a main-thread Handler owned by the single instance.
 */
package com.calrizo.ad.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.calrizo.biz.activity.AdDetailActivity;
import com.calrizo.biz.activity.AdDownloadDetailActivity;
import com.calrizo.biz.activity.LandscapeAdDetailActivity;
import com.calrizo.biz.activity.LandscapeAdDownloadDetailActivity;
import com.calrizo.biz.utils.ApkUtils;
import com.calrizo.biz.utils.IdGenerator;
import com.calrizo.biz.widget.dialog.TipDialog;
import com.calrizo.d.ad.AdInfo2;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击处理类，负责处理广告的点击跳转
 */
public class AdClickHandler {

    /**
     * Keyed by AdInfo2.getKey(); a later put with the same key replaces the earlier ad.
     */
    private Map<String, AdInfo2> adInfos = new HashMap<>();
    /**
     * 0 means no click recorded, so the next isClickAllowed check passes.
     */
    private long lastClickTime;
    private static AdClickHandler instance;
    private Handler handler;

    private AdClickHandler () {
        handler = new Handler(Looper.getMainLooper());
    }

    public static AdClickHandler getInstance() {
        if (instance == null) {
            synchronized (AdClickHandler.class) {
                if (instance == null) {
                    instance = new AdClickHandler();
                }
            }
        }
        return instance;
    }

    public void putAdInfo(AdInfo2 ad) {
        if (ad != null) {
            adInfos.put(ad.getKey(), ad);
        }
    }

    public AdInfo2 getAdInfo(String adId) {
        return adInfos.get(adId);
    }

    public void removeAdInfo(String adId) {
        // Resetting the click time lets the next click through at once after an ad is removed.
        lastClickTime = 0;
        try {
            adInfos.remove(adId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新最后点击时间，限制快速点击,在 5s 内只有一次合法点击
     * @return true 点击合法， false 点击不合法
     */
    public boolean isClickAllowed() {

        // Example: last click at 10000, now 14000 gives a gap of 4000 <= 5000, so it is rejected
        // and the time is not updated; at 15001 the gap 5001 passes and becomes the new last
        // click. Rejected calls do not extend the window.
        if (System.currentTimeMillis() - lastClickTime <= 5000) return false;

        updateClickTime();
        return true;
    }

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    public void handleClick(final Context context, final AdInfo2 adInfo, final String url, View clickView, final boolean isLandscapeAd) {

        if (context == null || adInfo == null) return;

        // Treated as a download if the ad says so or the URL contains ".apk" anywhere, e.g.
        // "a.apk?v=1".
        final boolean isDownloadAd = adInfo.isDownload() || (!TextUtils.isEmpty(url) && url.contains(".apk"));

        try {

            // The ad is stored before any page opens so later lookups by its key can find it.
            putAdInfo(adInfo);

            // When canOpenDirectly is true the dialog decides isJumpable: onConfirm passes true
            // and onCancel2 passes false, and both still open the detail page.
            if (canOpenDirectly(adInfo, clickView, isDownloadAd)) {
                // The root view's context is used because canOpenDirectly already rejected an
                // Application context there.
                showJumpDialog(adInfo, clickView.getRootView().getContext(), new TipDialog.ActionListener() {
                    @Override
                    public void onConfirm() {
                        AdClickHandler.this.openDetailPage(context, adInfo, isDownloadAd, url, true, isLandscapeAd);
                    }

                    @Override
                    public void onCancel2() {
                        AdClickHandler.this.openDetailPage(context, adInfo, isDownloadAd, url, false, isLandscapeAd);
                    }
                });
            } else {
                openDetailPage(context, adInfo, isDownloadAd, url, true, isLandscapeAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the dialog falls back to opening the page with jumping
            // allowed.
            openDetailPage(context, adInfo, isDownloadAd, url, true, isLandscapeAd);
        }
    }

    /**
     * Returns the app name for deep-link ads, a fixed label when a mini-program id is set and
     * WeChatHelper is available, otherwise a generic label; an empty app name also falls back to
     * the generic label.
     */
    private String getDisplayName(AdInfo2 adInfo) {
        String name = null;

        if (!TextUtils.isEmpty(adInfo.getDeepLinkUrl())) {
            name = adInfo.getAppName();
        } else if (adInfo.getMiniProgram() != null && !TextUtils.isEmpty(adInfo.getMiniProgram().getId())
            && WeChatHelper.getInstance().isAvailable()) {
            name = "微信";
        }
        return TextUtils.isEmpty(name) ? "三方APP" : name;
    }

    private void showJumpDialog(AdInfo2 adInfo, Context context, TipDialog.ActionListener actionListener) {
        if (adInfo == null || context == null) {
            return;
        }
        TipDialog confirmDialog = new TipDialog(context);
        confirmDialog.setMessage(String.format("请求跳转 %s", getDisplayName(adInfo)));
        confirmDialog.setActionListener(actionListener);
        confirmDialog.show();
    }

    public boolean openUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            // NEW_TASK lets a non-activity context start the activity, and with CLEAR_TASK the
            // target task is cleared first.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            // A successful launch counts as a click and starts a new 5 s window; a failure returns
            // false without touching the time.
            updateClickTime();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when the switch is on, the click view's root has a non-Application context, and an
     * external target exists: a package with non-null package info for download ads, a deep link
     * for other ads, or in either case a mini-program id with WeChatHelper available.
     */
    private boolean canOpenDirectly(AdInfo2 adInfo, View clickView, boolean isDownloadAd) {
        //需配置开关
        if (!AdManager.getInstance().isJumpConfirmEnabled()) {
            return false;
        }

        if (clickView == null || clickView.getRootView() == null || adInfo == null
                || clickView.getRootView().getContext() instanceof Application) {
            return false;
        }

        if (isDownloadAd) {
            String packageName = adInfo.getPackageName();
            if (!TextUtils.isEmpty(packageName) && ApkUtils.getPackageInfo(packageName) != null) {
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(adInfo.getDeepLinkUrl())) {
                return true;
            }
        }

        if (adInfo.getMiniProgram() != null && !TextUtils.isEmpty(adInfo.getMiniProgram().getId()) && WeChatHelper.getInstance().isAvailable()) {
            return true;
        }
        return false;
    }

    private void openDetailPage(Context context, AdInfo2 adInfo, boolean isDownloadAd, String url, boolean isJumpable, boolean isLandscapeAd) {
        try {
            Intent intent = null;
            if (isLandscapeAd) {
                if (isDownloadAd) {
                    intent = new Intent(context, LandscapeAdDownloadDetailActivity.class);
                } else {
                    intent = new Intent(context, LandscapeAdDetailActivity.class);
                }
            } else {
                if (isDownloadAd) {
                    intent = new Intent(context, AdDownloadDetailActivity.class);
                } else {
                    intent = new Intent(context, AdDetailActivity.class);
                }
            }
            // Only a fresh id travels in the extras; the ad itself is placed in AdDetailCache
            // under that id for the opened activity to look up.
            String detailKey = IdGenerator.generate();
            AdDetailCache.getInstance().putDetail(detailKey, adInfo);
            // Needed because the caller's context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AdDetailActivity.KEY_DETAIL_KEY, detailKey);
            intent.putExtra(AdDetailActivity.KEY_WEB_URL, url);
            intent.putExtra(AdDetailActivity.KEY_JUMPABLE, isJumpable);
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures are swallowed, so the caller gets no sign that the page did not open.
            return;
        }
    }

    public void onUrl(String url) {
    }

    /**
     * Returns true once the activity is started; request code 1009 identifies the result in the
     * calling activity.
     */
    public boolean openUrlForResult(Activity activity, String targetUrl, final String adId) {
        try {

            final AdInfo2 adInfo = adInfos.get(adId);
            if (adInfo != null) {
                // onJumpStart fires before the launch, even if the launch then throws.
                adInfo.onJumpStart();
            }
            Uri uri = Uri.parse(targetUrl);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivityForResult(intent, 1009);
            updateClickTime();

            // After 3000 ms onJumpConfirmed runs only if AdStateCache reports the id ready; an id
            // not in the map still launches but gets neither callback.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AdStateCache.getInstance().isReady(adId)) {
                        if (adInfo != null) {
                            adInfo.onJumpConfirmed();
                        }
                    }
                }
            }, 3000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
