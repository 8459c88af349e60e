/*
 * Keeps reward ads in three maps keyed by unit id on a lazily created instance: register stores
 * the non-null parts for non-empty ids, remove clears all three, and getters return null when
 * absent. Listeners are stored and removed, but only getInfo and getAd read entries back.
 */
package com.calrizo.ad.cache;

import android.text.TextUtils;

import com.calrizo.ad.RewardAd;
import com.calrizo.ad.bean.RewardAdInfo;
import com.calrizo.ad.listener.RewardAdListener;

import java.util.HashMap;
import java.util.Map;

public class RewardAdCache {

    private static RewardAdCache instance;
    private Map<String, RewardAdListener> listeners = new HashMap<>();
    private Map<String, RewardAd> ads = new HashMap<>();
    private Map<String, RewardAdInfo> infos = new HashMap<>();

    public static RewardAdCache getInstance() {
        if (instance == null) {
            synchronized (RewardAdCache.class) {
                if (instance == null) {
                    instance = new RewardAdCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null part leaves any earlier value for that part in place, e.g. registering a new info
     * with a null listener keeps the old listener.
     */
    public void register(String unitId, RewardAdListener listener, RewardAd rewardAd, RewardAdInfo info) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        if (ads == null) {
            ads = new HashMap<>();
        }
        if (infos == null) {
            infos = new HashMap<>();
        }
        // A null or empty unit id stores nothing at all.
        if (!TextUtils.isEmpty(unitId)) {
            if (listener != null) {
                listeners.put(unitId, listener);
            }
            if (rewardAd != null) {
                ads.put(unitId, rewardAd);
            }
            if (info != null) {
                infos.put(unitId, info);
            }
        }
    }

    public void remove(String unitId) {
        // A null id is ignored; an empty id matches nothing, since register never stores one.
        if (unitId != null) {
            if (listeners != null) {
                listeners.remove(unitId);
            }
            if (ads != null) {
                ads.remove(unitId);
            }

            if (infos != null) {
                infos.remove(unitId);
            }
        }
    }


    public RewardAdInfo getInfo(String unitId) {
        return infos != null ? infos.get(unitId) : null;
    }

    public RewardAd getAd(String unitId) {
        return ads != null ? ads.get(unitId) : null;
    }

}
