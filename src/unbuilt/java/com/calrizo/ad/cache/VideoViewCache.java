/*
 * Keeps at most five AdVideoView instances by index and evicts the least recently used one when a
 * view is put while five are held. usageOrder keeps indexes in insertion order and getView moves a
 * hit to the end, so the first element is the oldest. Eviction detaches the view from its parent
 * and releases it, and all three methods lock on this instance.
 */
package com.calrizo.ad.cache;

import com.calrizo.biz.utils.ViewUtils;
import com.calrizo.biz.widget.AdVideoView;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class VideoViewCache {
    private static VideoViewCache instance = null;
    private Map<Integer, AdVideoView> viewMap = new HashMap<>(5);

    private Set<Integer> usageOrder = new LinkedHashSet<>(5);

    private VideoViewCache() {
    }

    public static VideoViewCache getInstance() {
        if (instance == null) {
            synchronized (VideoViewCache.class) {
                if (instance == null)
                    instance = new VideoViewCache();
            }
        }
        return instance;
    }

    public void putView(Integer index, AdVideoView view) {
        synchronized (this) { // 确保线程安全
            if (viewMap != null && usageOrder != null) {
                // At five entries, the first index in usageOrder is evicted before the new one is
                // added: with order [1,2,3,4,5], putView(6) removes 1.
                if (viewMap.size() == 5) {
                    Integer lruIndex = usageOrder.iterator().next(); // LRU

                    ViewUtils.removeFromParent(viewMap.get(lruIndex));
                    releaseView(lruIndex);
                }

                // Adding an index that is already present keeps its old place in usageOrder, since
                // a LinkedHashSet keeps the first insertion position.
                usageOrder.add(index);
                viewMap.put(index, view);
            }
        }
    }

    public AdVideoView getView(Integer index) {
        synchronized (this) { // 确保线程安全
            if (viewMap != null && usageOrder != null) {
                AdVideoView view = viewMap.get(index);
                if (view != null) {
                    // Removing and re-adding the index moves it to the end, marking it as most
                    // recently used.
                    usageOrder.remove(index);
                    usageOrder.add(index);
                }
                return view;
            }
            return null;
        }
    }

    /**
     * Releases the view before removing its index; for an unknown index, the two removals change
     * nothing.
     */
    public void releaseView(Integer index) {
        synchronized (this) {
            if (viewMap != null && usageOrder != null) {
                if (viewMap.get(index) != null) {
                    viewMap.get(index).release();
                }
                viewMap.remove(index);
                usageOrder.remove(index);
            }
        }
    }

}
