/*
 * Holds, per non-empty unit id, the listener, InterstitialAd and InterstitialAdInfo of an
 * interstitial in three parallel maps on one lazily created instance. register stores each
 * non-null part, so a partial call keeps older values for parts passed as null, and remove clears
 * all three for the id. Getters return null for unknown ids.
 */
package com.calrizo.ad.cache;

import android.text.TextUtils;

import com.calrizo.ad.InterstitialAd;
import com.calrizo.ad.bean.InterstitialAdInfo;
import com.calrizo.ad.listener.InterstitialAdListener;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdCache {

    private static InterstitialAdCache instance;
    private Map<String, InterstitialAdListener> listeners = new HashMap<>();
    private Map<String, InterstitialAd> ads = new HashMap<>();
    private Map<String, InterstitialAdInfo> infos = new HashMap<>();

    public static InterstitialAdCache getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdCache.class) {
                if (instance == null) {
                    instance = new InterstitialAdCache();
                }
            }
        }
        return instance;
    }

    public void register(String unitId, InterstitialAdListener listener, InterstitialAd interstitialAd, InterstitialAdInfo info) {
        // Each map is re-created if null before writing, and remove and every getter check for
        // null as well.
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        if (ads == null) {
            ads = new HashMap<>();
        }
        if (infos == null) {
            infos = new HashMap<>();
        }
        // A null or empty unit id stores nothing.
        if (!TextUtils.isEmpty(unitId)) {
            if (listener != null) {
                listeners.put(unitId, listener);
            }
            if (interstitialAd != null) {
                ads.put(unitId, interstitialAd);
            }
            if (info != null) {
                infos.put(unitId, info);
            }
        }
    }

    public void remove(String unitId) {
        // Only null is skipped here; an empty id reaches the maps but matches nothing, since
        // register never stores one.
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

    public InterstitialAdInfo getInfo(String unitId) {
        return infos != null ? infos.get(unitId) : null;
    }

    public InterstitialAd getAd(String unitId) {
        return ads != null ? ads.get(unitId) : null;
    }

    public InterstitialAdListener getListener(String unitId) {
        return listeners != null ? listeners.get(unitId) : null;
    }
}
