/*
 * Keeps, per request key, the list of ad ids most recently handed out by
 * AdCacheManager.queryAdsByPos, so that excludeIds can later return the unused ones to state 1 and
 * drop the key. The map is unsynchronized and is shared through one lazy instance.
 */
package com.calrizo.ad.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 资源id缓存类
 */
public class AdIdListCache {

    private static AdIdListCache instance = null;
    private Map<String, List<String>> idMap = new HashMap<>();

    private AdIdListCache() {
    }

    public static AdIdListCache getInstance() {
        if (instance == null) {
            synchronized (AdIdListCache.class) {
                if (instance == null)
                    instance = new AdIdListCache();
            }
        }
        return instance;
    }

    public void removeIds(String key) {
        if (idMap != null && idMap.containsKey(key)) {
            idMap.remove(key);
        }
    }

    /**
     * A second put for the same key replaces the earlier list.
     */
    public void putIds(String key, List<String> ids) {
        if (idMap != null)
            idMap.put(key, ids);
    }


    /**
     * 将该 key 下不在 ids 中的素材状态置为 1，然后移除该 key
     */
    public void excludeIds(String key, List<String> ids) {
        // Example: key holds [a, b, c] and ids is [b], so a and c go back to state 1 and the key
        // is removed. An unknown key does nothing, and ids must be non-null for the HashSet copy.
        if (idMap != null && idMap.containsKey(key)) {
            List<String> allIds = idMap.get(key);
            Set<String> excludedIds = new HashSet<>(ids);
            List<String> remainingIds = new ArrayList<>();
            for (int i = 0; i < allIds.size(); i++) {
                if (!excludedIds.contains(allIds.get(i))) {
                    remainingIds.add(allIds.get(i));
                }
            }
            AdCacheManager.getInstance().updateState(remainingIds, 1);
            removeIds(key);
        }
    }

}
