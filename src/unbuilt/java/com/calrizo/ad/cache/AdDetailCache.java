/*
 * Holds parsed AdInfo objects in memory by ad id behind one lazily created instance; entries live
 * until removeDetail, and the map has no locking.
 */
package com.calrizo.ad.cache;

import com.calrizo.ad.entity.AdInfo;
import com.calrizo.biz.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdDetailCache {
	private static AdDetailCache instance = null;
	private Map<String, AdInfo> detailMap = new HashMap<>();

	private AdDetailCache() {
	}

	public static AdDetailCache getInstance() {
		if (instance == null) {
			synchronized (AdDetailCache.class) {
				if (instance == null)
					instance = new AdDetailCache();
			}
		}
		return instance;
	}

	/**
	 * Returns null both for an unknown id and for an id stored with a null value.
	 */
	public AdInfo getDetail(String adId) {
		if (detailMap != null && detailMap.containsKey(adId)) {
			return detailMap.get(adId);
		}
		return null;
	}

	/**
	 * Putting an id that is already present replaces its earlier entry.
	 */
	public void putDetail(String adId, AdInfo info) {
		if (detailMap == null) {
			detailMap = new HashMap<>();
		}
		detailMap.put(adId, info);
		LogUtils.info("CalrizoInfoLog", "put ad detail cache : " + adId);
	}

	public void removeDetail(String adId) {
		if (detailMap != null) {
			detailMap.remove(adId);
		}
		LogUtils.info("CalrizoInfoLog", "remove ad detail cache : " + adId);
	}
}
