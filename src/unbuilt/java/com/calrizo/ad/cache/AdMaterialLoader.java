/*
 * Turns a list of cached ad ids into AdInfo objects. It asks AdCacheManager.queryAds for the
 * material and expiry columns of those ids, parses each material as JSON through AdInfoFactory,
 * marks the result as cached and copies the expiry. Rows that fail to parse are skipped. The
 * listener gets onLoaded with the parsed ads, or onEmpty when none survive.
 */
package com.calrizo.ad.cache;

import android.text.TextUtils;

import com.calrizo.ad.db.callback.AdLoadListener;
import com.calrizo.ad.db.callback.AdQueryCallback;
import com.calrizo.db.model.AdCacheInfo;
import com.calrizo.ad.entity.AdInfo;
import com.calrizo.biz.utils.AdInfoFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AdMaterialLoader {
    private static AdMaterialLoader instance = null;

    private AdMaterialLoader() {
    }

    public static AdMaterialLoader getInstance() {
        if (instance == null) {
            synchronized (AdMaterialLoader.class) {
                if (instance == null) {
                    instance = new AdMaterialLoader();
                }
            }
        }
        return instance;
    }


    /**
     * A null or empty id list calls onEmpty straight away, so listener must be non-null on that
     * branch.
     */
    public void loadMaterials(List<String> ids, AdLoadListener listener) {
        if (ids != null && ids.size() != 0) {
            StringBuilder placeholders = new StringBuilder();
            // Builds one placeholder per id, so two ids give "?,?" followed by the closing
            // parenthesis, with the ids bound in list order.
            placeholders.append(TextUtils.join(",", Collections.nCopies(ids.size(), "?")));
            placeholders.append(")");
            String selectionString = placeholders.toString();
            String[] selectionArgs = ids.toArray(new String[0]);
            AdCacheManager cacheManager = AdCacheManager.getInstance();
            String[] columns = {"material", "expires_time"};
            AdQueryCallback adQueryCallback = new AdQueryCallback() {
                @Override
                public void onEmpty() {
                    if (listener != null) {
                        listener.onEmpty();
                    }
                }

                @Override
                public void onResult(List<AdCacheInfo> modelList) {
                    List<AdInfo> adInfoList = new ArrayList<>();
                    for (int i = 0; i < modelList.size(); i++) {
                        AdCacheInfo adInfoModel = modelList.get(i);
                        // Any exception, including one caused by a null parse result, drops only
                        // this row and lets the loop continue.
                        try {
                            JSONObject jo = new JSONObject(adInfoModel.getMaterial());
                            AdInfo adInfo = AdInfoFactory.parseAdInfo(jo);
                            adInfo.setCached(true);
                            adInfo.setExpiresTime(adInfoModel.getExpiresTime());
                            adInfoList.add(adInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (listener != null) {
                        // When the query found rows but none parsed, this reports empty rather
                        // than an empty list.
                        if (adInfoList.size() > 0) {
                            listener.onLoaded(adInfoList);
                        } else {
                            listener.onEmpty();
                        }
                    }
                }

            };
            cacheManager.queryAds(columns, selectionString, selectionArgs, null, adQueryCallback);
        } else {
            listener.onEmpty();
        }
    }
}
