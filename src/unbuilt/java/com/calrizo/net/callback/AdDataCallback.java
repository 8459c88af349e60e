/*
 * Handles an ad response for one placement. It reads the result code and takes the data object, or
 * a local substitute, and builds AdInfo objects from it. Full-screen ads that qualify are cached,
 * their materials are loaded, and an AdResponse finally reaches onAdsLoaded on the handler's
 * thread. Server error codes and parse errors go through onRequestFailed to handleFailure, which
 * may reissue the request once with this same callback before calling onLoadFailed. The placement
 * id, ad type and tag given at construction are reused for the retry, for caching and for id
 * exclusion.
 */
package com.calrizo.net.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.calrizo.biz.utils.AdInfoFactory;
import com.calrizo.biz.utils.LocalAdDataUtils;
import com.calrizo.biz.utils.ThreadUtils;
import com.calrizo.core.ad.AdInfo;
import com.calrizo.d.ad.AdResponse;
import com.calrizo.ad.cache.AdCacheManager;
import com.calrizo.ad.cache.AdIdListCache;
import com.calrizo.ad.cache.AdManager;
import com.calrizo.ad.cache.AdMaterialLoader;
import com.calrizo.core.load.listener.AdLoadListener;
import com.calrizo.core.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdDataCallback extends ResponseCallback {

    private Handler handler;
    /**
     * Retry budget for this callback instance. Starting at 1, a -1003 failure triggers at most one
     * new request, and a second -1003 goes to onLoadFailed.
     */
    private int retryCount = 1;
    private String posId;
    private String adType;
    private String tag;

    public AdDataCallback(String posId, String adType, String tag, Handler handler) {
        this.posId = posId;
        this.adType = adType;
        this.tag = tag;
        this.handler = handler;
    }

    protected abstract void onLoadFailed(int error, String message);

    protected abstract void onAdsLoaded(AdResponse adResponse);

    @Override
    public final void onRequestFailed(final int errorCode, final String message) {
        // Failure handling runs directly on the main thread or is posted through the handler. Off
        // the main thread with a null handler, handleFailure is not called.
        if (ThreadUtils.isMainThread()) {
            handleFailure(errorCode, message);
        } else {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleFailure(errorCode, message);
                    }
                });
            }
        }
    }

    public void handleFailure(int code, String message) {
        // 错误码为-1003时重新请求一次
        if (code == -1003 && retryCount > 0 && !TextUtils.isEmpty(posId)) {
            retryCount--;
            AdLoader.loadAd(posId, adType, tag, this);
        } else {
            onLoadFailed(code, message);
        }
    }

    @Override
    public void onResponse(String response, String traceId, Map<String, List<String>> headers) {
        try {
            String headerTraceId = null;
            // Only the first x-tm-traceid header value is used. It is written into data as traceid
            // so that parseAds can attach it to every ad.
            if (headers!=null){
                List<String> traceids =  headers.get("x-tm-traceid");
                if (traceids != null && !traceids.isEmpty()) {
                    headerTraceId = traceids.get(0);
                }
            }
            JSONObject object = new JSONObject(response);
            int code = object.optInt("code");
            String message = object.optString("message");
            if (200 != code) {
                onRequestFailed(code, message);
            } else {//正常的返回
                JSONObject jsonData = object.optJSONObject("data");
                if (jsonData != null && !TextUtils.isEmpty(headerTraceId)) {
                    jsonData.putOpt("traceid", headerTraceId);
                }
                //如果是本地广告数据，则不走服务器返回
                if (AdManager.getInstance().isLocalAdData()) {
                    // The local data replaces the server's data object, so the header trace id has
                    // to be added to it again.
                    jsonData = LocalAdDataUtils.getLocalAdData();
                    if (jsonData != null && !TextUtils.isEmpty(headerTraceId)) {
                        jsonData.putOpt("traceid", headerTraceId);
                    }
                }
                boolean isFullScreenAdType = AdCacheManager.getInstance().isFullScreenAdType(adType);
                if (jsonData == null) {
                    onRequestFailed(-2110, "返回的广告数据为空");
                } else {
                    // getPosConfig(posId) is dereferenced directly. Any exception from it, or
                    // thrown synchronously inside parseAds, is caught below and reported as -2012.
                    parseAds(jsonData, isFullScreenAdType, AdManager.getInstance().getPosConfig(posId).isPreLoad());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            onRequestFailed(-2012, "获取广告时发生未知异常");
        }
    }

    private void parseAds(JSONObject jsonData, boolean isFullAd, boolean isPreLoad) {
        if (jsonData == null) {
            onRequestFailed(-2110, "返回的广告数据为空");
        } else {
            JSONArray winAdIds = jsonData.optJSONArray("winAdIds");
            if (winAdIds == null || winAdIds.length() == 0) {
                onRequestFailed(-2110, "返回的广告数据为空");
                return;
            }
            boolean isCombine = jsonData.optBoolean("combine");
            List<String> winAdIdList = new ArrayList<>();
            try {
                // With combine set, every winning id is kept in order; otherwise only the first is
                // kept.
                if (isCombine) {
                    for (int i = 0; i < winAdIds.length(); i++) {
                        winAdIdList.add(winAdIds.getString(i));
                    }
                } else {
                    winAdIdList.add(winAdIds.getString(0));
                }
            } catch (JSONException e) {
                // A bad entry stops the loop. Ids read before it are kept and parsing continues.
                e.printStackTrace();
            }

            /** 获取返回本次的版本 */
            String version = jsonData.optString("version");
            // The version is stored on the shared cache manager as well as on the response.
            AdCacheManager.getInstance().setVersion(version);

            int combineBidPrice = jsonData.optInt("combineBidPrice");
            String combineInfo = jsonData.optString("combineInfo");
            String combineId = jsonData.optString("combineId");
            // optDouble yields NaN when firstDisplayTime is absent.
            double firstDisplayTime = jsonData.optDouble("firstDisplayTime");
            String traceId = jsonData.optString("traceid");

            JSONArray ads = jsonData.optJSONArray("ads");
            Map<String, AdInfo> adInfos = new HashMap<>();

            // 填充广告数据
            if (ads != null) {
                for (int i=0; i<ads.length(); i++) {
                    JSONObject adObj = ads.optJSONObject(i);
                    if (adObj != null) {
                        AdInfo adInfo = AdInfoFactory.createAdInfo(adObj);
                        adInfo.setTraceId(traceId);
                        if (isPreLoad) {
                            // Example: a preloaded ad with expireTime 1000 drops to 400 and stays
                            // eligible for caching. With 500 it becomes -100, takes the else
                            // branch and is reset to 600 without being cached.
                            long expires = adInfo.getExpireTime() - 600;//预加载时，缓存时间减少600
                            adInfo.setExpireTime(expires);
                        }

                        // Only ads of a full-screen type with a positive expiry are marked cached
                        // and stored, together with the ad's raw JSON.
                        if (adInfo.getExpireTime() > 0) {
                            if (isFullAd) {
                                adInfo.setCached(true);
                                AdCacheManager.getInstance().cacheAd(posId, adObj.toString(), adType,
                                        adInfo.getExpireTime(), adInfo.getAdId(), adInfo.getPlatform(), adInfo.getTraceId(), adInfo.getCreativeId(), adInfo.getBidPrice(), adInfo.getExtraData());
                            }
                        } else {
                            adInfo.setExpireTime(600);//缓存时间不可为负数
                        }
                        // Ads are keyed by adId, so a later ad with the same id replaces an
                        // earlier one.
                        adInfos.put(adInfo.getAdId(), adInfo);
                    }
                }
            }

            final AdResponse response = new AdResponse(adInfos, winAdIdList);
            response.setVersion(version);
            response.setCombine(isCombine);
            response.setCombineBidPrice(combineBidPrice);
            response.setCombineInfo(combineInfo);
            response.setCombineId(combineId);
            response.setFirstDisplayTime(firstDisplayTime);

            // onMaterialsLoaded swaps the loader's AdInfo list into the response before delivery.
            // onComplete delivers the response with the parsed ads as they are.
            List<String> materialArray = response.getMaterials();
            // 加载广告物料
            AdMaterialLoader.getInstance().loadMaterials(materialArray, new AdLoadListener() {
                @Override
                public void onMaterialsLoaded(List<AdInfo> adInfos) {
                    if (response != null) {
                        response.setAdInfos(adInfos);
                        deliverAds(response);
                    }
                }

                @Override
                public void onComplete() {
                    if (response != null) {
                        deliverAds(response);
                    }
                }
            });
        }
    }

    /**
     * Delivery is always posted to the handler, even from the main thread. A null handler means
     * onAdsLoaded is not called.
     */
    private void deliverAds(final AdResponse response) {
        if (handler != null && response != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (response != null) {
                        // processAds and updateAds run first, then this response's ad ids are
                        // excluded for the tag. Only after all three does the subclass receive the
                        // response.
                        response.processAds();
                        response.updateAds();
                        AdIdListCache.getInstance().excludeIds(tag, response.getAdIds());
                        onAdsLoaded(response);
                    }
                }
            });
        }
    }
}
