/*
 * Manages ad rows in the local ad_cache_info table, keyed by placement id and carrying bid price,
 * expiry and a state flag. insertAd writes rows in state 0, and markCached moves every row to
 * state 1 once per instance. queryAdsByPos hands out unexpired state-1 rows by bid, sets them back
 * to 0 and records their ids in AdIdListCache. The release paths query matching rows, call
 * reportLoss on them, then trim or delete. A stored version string wipes the table whenever it
 * changes, and every read goes through queryAds.
 */
package com.calrizo.ad.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.calrizo.CalrizoSDK;
import com.calrizo.crypto.CryptoUtils;
import com.calrizo.db.DbManager;
import com.calrizo.ad.db.callback.AdLoadCallback;
import com.calrizo.ad.db.callback.AdQueryCallback;
import com.calrizo.ad.db.callback.AdRecycleCallback;
import com.calrizo.ad.db.callback.AdReleaseCallback;
import com.calrizo.ad.db.callback.CursorCallback;
import com.calrizo.db.model.AdCacheInfo;
import com.calrizo.biz.utils.ListUtils;
import com.calrizo.biz.utils.SpUtils;
import com.calrizo.biz.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdCacheManager {
    private static AdCacheManager instance = null;

    /**
     * Preference key under which the current cache version string is kept.
     */
    private String versionKey = "KEY_AD_CATCH_VERSION";
    private static int maxCacheCount = 100;

    /**
     * Set by the first markCached call, so the table-wide state update runs only once while this
     * instance lives.
     */
    private boolean stateSynced;

    private AdCacheManager() {

    }

    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    private void clearCache() {
        // A null where clause removes every row of every placement.
        DbManager.getInstance().delete("ad_cache_info", null, null);
    }

    /**
     * Returns an empty string when the SDK context is null.
     */
    public String getCacheVersion() {
        Context context = CalrizoSDK.getInstance().getContext();
        String version = "";
        if (context != null) {
            version = SpUtils.getString(context, versionKey);
        }
        return version;
    }

    /**
     * The flag is set before the update, so the null-where update that makes every stored row
     * servable is attempted at most once.
     */
    public void markCached() {
        if (!stateSynced) {
            stateSynced = true;
            ContentValues values = new ContentValues();
            values.put("state", 1);
            DbManager.getInstance().update("ad_cache_info", null, null, values);
        }
    }

    /**
     * Deletes rows of this placement whose expires_time is strictly below the current time in
     * seconds; a row expiring in the current second survives.
     */
    public void deleteExpired(String posId) {
        String selection = "pos_id =? and expires_time <? ";
        String[] args = new String[]{posId, String.valueOf(TimeUtils.currentTimeSeconds())};
        DbManager.getInstance().delete("ad_cache_info", selection, args);
    }

    /**
     * Keeps the maxCacheCount highest-bid rows of a placement and deletes the rest. In SQLite,
     * LIMIT -1 OFFSET 100 selects every row after the first 100, so 130 rows leave the 30 lowest
     * bids deleted. Rows with equal bids around the cutoff are ordered arbitrarily.
     */
    public void trimExcess(String posId) {
        String polishSQL = "DELETE FROM ad_cache_info WHERE ad_id IN (   SELECT ad_id FROM (       SELECT ad_id       FROM ad_cache_info       WHERE pos_id = ?       ORDER BY bid_price DESC       LIMIT -1 OFFSET ?   ))";
        DbManager.getInstance().execSql(polishSQL, new String[]{posId, String.valueOf(maxCacheCount)});
    }

    public boolean isFullScreenType(String adType) {
        return "splash".equals(adType) || "interstitial".equals(adType);
    }

    /**
     * A version that differs from the stored one clears the table before it is saved, so rows from
     * the old version are never served. The same version, or a null context, changes nothing. The
     * version must be non-null, because equals is called on it.
     */
    public void updateCacheVersion(String version) {
        Context context = CalrizoSDK.getInstance().getContext();
        if (context != null) {
            String oldVersion = SpUtils.getString(context, versionKey);
            if (!version.equals(oldVersion)) {
                clearCache();
                SpUtils.putString(context, versionKey, version);
            }
        }
    }

    /**
     * Reads servable rows (state 1, expiry after now) for a placement, highest bid first, and
     * turns each into a JSON object with its id, extra info, bid price and the current cache
     * version. The returned ads are then set to state 0 and their ids stored under key. A later
     * query skips them until AdIdListCache.excludeIds returns the unused ones to state 1.
     */
    public void queryAdsByPos(String posId, String key, AdLoadCallback callback) {
        String selection = "pos_id=? and state=? and expires_time>? ";
        String[] selectionArgs = new String[]{posId, "1", String.valueOf(TimeUtils.currentTimeSeconds())};
        String[] columns = new String[]{"", "ad_extra_info", "bid_price", "tag", "support_combine"};
        String sort = "bid_price desc";

        AdQueryCallback queryCallback = new AdQueryCallback() {
            @Override
            public void onResult(List<AdCacheInfo> cacheInfos) {
                List<AdCacheInfo> list = ListUtils.filter(cacheInfos);
                JSONArray jsonArray = new JSONArray();
                List<String> ids = new ArrayList<>();

                try {
                    for (int i = 0; i < list.size(); i++) {
                        AdCacheInfo info = list.get(i);
                        JSONObject jsonobj = new JSONObject();
                        ids.add(info.getAdId());
                        jsonobj.put("", info.getAdId());
                        jsonobj.put("adExtraInfo", info.getAdExtraInfo());
                        jsonobj.put("bidPrice", info.getBidPrice());
                        jsonobj.put("version", getCacheVersion());
                        jsonArray.put(jsonobj);
                    }
                    // If a JSONException aborts the loop, these two updates are skipped, but the
                    // callback below still receives the objects built so far.
                    AdCacheManager.getInstance().updateState(ids, 0);
                    AdIdListCache.getInstance().putIds(key, ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty filtered list still arrives through onLoaded as an empty array, not
                // through onEmpty.
                if (callback != null) {
                    callback.onLoaded(jsonArray);
                }
            }

            @Override
            public void onEmpty() {
                if (callback != null) {
                    callback.onEmpty();
                }
            }
        };
        queryAds(columns, selection, selectionArgs, sort, queryCallback);
    }

    /**
     * With param false, only trimExcess runs. Otherwise the state-1 rows of the placement are
     * loss-reported first and then trimmed. If no rows match, the callback completes and no trim
     * happens.
     */
    public void removeAd(String posId, boolean param, AdReleaseCallback callback) {
        if (!param) {
            AdCacheManager.getInstance().trimExcess(posId);
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        String limitOffset = "" + maxCacheCount;
        String orderBy = "" + limitOffset;
        String selection = "pos_id = ? and state = ?";
        String[] selectionArgs = new String[]{posId, String.valueOf(1)};
        String[] columns = new String[]{"loss_price", "loss_url", "bid_price", "expires_time"};

        AdRecycleCallback recycleCallback = new AdRecycleCallback() {
            @Override
            public void onReleased() {
                AdCacheManager.getInstance().trimExcess(posId);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onEmpty() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        };
        // The callback fires only after reportLoss has run on the fetched rows and trimExcess has
        // run.
        queryAndRelease(columns, selection, selectionArgs, orderBy, recycleCallback);
    }

    /**
     * Builds one row and inserts it through bulkInsert. Expiry is the duration added to
     * PlayTimeTracker's time, converted from milliseconds to seconds: 5,000,000 ms gives 5,000 s,
     * so a 600-second duration stores expires_time 5,600. The map must be non-null; a
     * JSONException while copying it leaves the tag holding only the entries copied so far.
     */
    public void insertAd(String posId, String material, String adType,
                         long cacheDurationSeconds, String adId, Map<String, String> map,
                         int bidPrice, String adExtraInfo, String lossUrl, boolean flag) {
        List<ContentValues> list = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put("pos_id", posId);
        values.put("material", CryptoUtils.encrypt(material, ""));
        values.put("ad_type", adType);
        long currentTimeSeconds = PlayTimeTracker.getInstance().getCurrentTime() / 1000L;
        values.put("expires_time", cacheDurationSeconds + currentTimeSeconds);
        values.put("create_time", currentTimeSeconds);
        values.put("", adId);
        values.put("loss_url", lossUrl);

        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        values.put("tag", jsonObject.toString());
        values.put("bid_price", bidPrice);
        values.put("loss_price", 0);
        values.put("ad_extra_info", adExtraInfo);
        // New rows start in state 0, which queryAdsByPos skips; they become servable once
        // markCached, updateLossPrice or updateState sets state 1.
        values.put("state", 0);
        values.put("support_combine", flag ? 1 : 0);
        list.add(values);
        DbManager.getInstance().bulkInsert("ad_cache_info", list);
    }

    /**
     * Builds one placeholder per id, so three ids give "?,?,?", and binds the ids in list order. A
     * null or empty list returns without touching the table.
     */
    public void updateState(List<String> adIds, int state) {
        if (adIds == null || adIds.isEmpty()) return;

        String whereClause = TextUtils.join(",", Collections.nCopies(adIds.size(), "?"));
        String selection = "" + whereClause + ")";
        ContentValues values = new ContentValues();
        values.put("state", state);

        DbManager.getInstance().update("ad_cache_info", selection, adIds.toArray(new String[0]), values);
    }

    /**
     * With reportFlag false, expired rows of the placement are deleted at once. Otherwise, expired
     * state-1 rows that have a non-empty loss_url are loss-reported first, and then the expired
     * rows are deleted. If no rows match, the callback completes and the expired rows stay.
     */
    public void reportLoss(String posId, boolean reportFlag, AdReleaseCallback callback) {
        if (!reportFlag) {
            AdCacheManager.getInstance().deleteExpired(posId);
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            String selection = "pos_id=? AND state=? AND (loss_url IS NOT NULL AND loss_url <> '') AND expires_time<?";
            String[] selectionArgs = new String[]{posId, String.valueOf(1), String.valueOf(TimeUtils.currentTimeSeconds())};
            String[] columns = new String[]{"loss_price", "loss_url", "bid_price", "expires_time"};
            AdRecycleCallback recycleCallback = new AdRecycleCallback() {
                @Override
                public void onReleased() {
                    AdCacheManager.getInstance().deleteExpired(posId);
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onEmpty() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            };
            queryAndRelease(columns, selection, selectionArgs, null, recycleCallback);
        }
    }

    /**
     * A false flag reports empty without querying; callback must be non-null on that branch,
     * because it is called without a check.
     */
    public void reportLossOrLoad(String posId, boolean flag, String cacheKey, AdLoadCallback callback) {
        if (!flag) {
            callback.onEmpty();
        } else {
            queryAdsByPos(posId, cacheKey, callback);
        }
    }

    /**
     * Uses the same placeholder scheme as updateState; a null or empty list deletes nothing.
     */
    public void deleteByIds(List<String> adIds) {
        if (adIds == null || adIds.isEmpty()) return;

        String placeholders = TextUtils.join(",", Collections.nCopies(adIds.size(), "?"));
        String selection = "" + placeholders + ")";
        String[] selectionArgs = adIds.toArray(new String[0]);
        DbManager.getInstance().delete("ad_cache_info", selection, selectionArgs);
    }

    /**
     * Stores the loss price and sets state 1 in the same update, so these rows become servable
     * again.
     */
    public void updateLossPrice(List<String> adIds, int lossPrice) {
        if (adIds == null || adIds.isEmpty()) return;

        String whereClause = TextUtils.join(",", Collections.nCopies(adIds.size(), "?"));
        String selection = "" + whereClause + ")";
        ContentValues values = new ContentValues();
        values.put("loss_price", lossPrice);
        values.put("state", 1);

        DbManager.getInstance().update("ad_cache_info", selection, adIds.toArray(new String[0]), values);
    }

    /**
     * Collects each row the cursor yields into a list, skipping rows that fromCursor maps to null.
     * On completion it calls onResult if at least one row was kept, and onEmpty otherwise. On a
     * database error the callback receives neither call.
     */
    public void queryAds(String[] columns, String selection, String[] selectionArgs,
                         String sort, AdQueryCallback callback) {
        List<AdCacheInfo> results = new ArrayList<>();

        CursorCallback cursorCallback = new CursorCallback() {
            @Override
            public void onRow(Cursor cursor) {
                AdCacheInfo info = AdCacheInfo.fromCursor(cursor);
                if (results != null && info != null) {
                    results.add(info);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null && results != null && results.size() > 0) {
                    callback.onResult(results);
                } else if (callback != null) {
                    callback.onEmpty();
                }
            }

            @Override
            public void onError() {
                // No action needed
            }
        };

        DbManager.getInstance().query("ad_cache_info", columns, selection, selectionArgs, sort, cursorCallback);
    }

    /**
     * Calls reportLoss on the fetched rows in order, stopping at the first null entry, and then
     * calls onReleased; no rows leads to onEmpty instead.
     */
    private void queryAndRelease(String[] columns, String selection, String[] selectionArgs,
                                 String sort, AdRecycleCallback callback) {
        AdQueryCallback queryCallback = new AdQueryCallback() {
            @Override
            public void onEmpty() {
                if (callback != null) {
                    callback.onEmpty();
                }
            }

            @Override
            public void onResult(List<AdCacheInfo> results) {
                for (int i = 0; i < results.size(); i++) {
                    AdCacheInfo info = results.get(i);
                    if (info == null) break;
                    info.reportLoss();
                }
                if (callback != null) {
                    callback.onReleased();
                }
            }
        };

        queryAds(columns, selection, selectionArgs, sort, queryCallback);
    }

}
