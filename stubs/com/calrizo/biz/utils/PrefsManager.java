// Stand-in for the ad SDK's preference store (the SDK is not rebuilt): values are kept in memory while the program runs.
package com.calrizo.biz.utils;

import java.util.HashMap;
import java.util.Map;

public class PrefsManager {

    private static final PrefsManager instance = new PrefsManager();
    private final Map<String, Long> longs = new HashMap<>();

    public static PrefsManager getInstance() {
        return instance;
    }

    public synchronized long getLong(String key) {
        Long value = longs.get(key);
        return value == null ? 0 : value;
    }

    public synchronized void putLong(String key, long value) {
        longs.put(key, value);
    }
}
