/*
 * Tracks a load state per key in a plain map, with the single instance created by the holder class
 * on first use of getInstance. setState creates the entry on demand, isReady is true only for
 * state 2, and isLocked asks the stored AdState whether it is completed. Null or empty keys are
 * ignored, and queries on them return false.
 */
package com.calrizo.ad.cache;

import android.text.TextUtils;

import com.calrizo.d.ad.AdState;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 key 管理广告加载状态
 */
public class AdStateCache {

    private Map<String, AdState> stateMap = new HashMap<>();

    private AdStateCache() {
    }

    public static AdStateCache getInstance() {
        return SingletonHolder.instance;
    }

    public void removeState(String key) {
        if (!TextUtils.isEmpty(key)) {
            stateMap.remove(key);
        }

    }

    /**
     * Reuses the existing AdState for a key, so only its state value changes.
     */
    public void setState(String key, int state) {
        if (!TextUtils.isEmpty(key)) {
            AdState adState = stateMap.get(key);
            if (adState == null) {
                adState = new AdState();
                stateMap.put(key, adState);
            }
            adState.setState(state);
        }
    }

    public boolean isReady(String key) {
        if (!TextUtils.isEmpty(key)) {
            AdState adState = stateMap.get(key);
            return adState != null && adState.getState() == 2;
        }
        return false;
    }

    public boolean isLocked(String key) {
        if (!TextUtils.isEmpty(key)) {
            AdState adState = stateMap.get(key);
            return adState != null && adState.isCompleted();
        }
        return false;
    }

    /**
     * 静态内部类持有单例实例，避免显式的synchronized代码块，简洁且线程安全。
     * */
    private static final class SingletonHolder {
        private static AdStateCache instance = new AdStateCache();
    }

}
