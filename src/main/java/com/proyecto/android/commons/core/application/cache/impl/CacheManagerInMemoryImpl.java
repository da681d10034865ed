/*
 * Caches values in memory, one map per region, each value wrapped in an item with an expiration
 * time and held through a soft reference. All reads go through getItem, which treats a missing
 * region, a cleared reference and an expired item alike as absent. put creates a region on first
 * use. Once a region is at its size limit, put lets the shared LRU strategy drop one entry before
 * a new key goes in.
 */
package com.proyecto.android.commons.core.application.cache.impl;

import com.proyecto.android.commons.core.application.cache.CacheManagerSupport;
import com.proyecto.android.commons.core.application.cache.impl.eviction.CacheItem;
import com.proyecto.android.commons.core.application.cache.impl.eviction.LRUStrategy;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache held in memory by region, each entry through a soft reference so the
 * garbage collector may reclaim it. Times to live are in milliseconds.
 */
public class CacheManagerInMemoryImpl extends CacheManagerSupport {

	/**
	 * Applies per region; expired and cleared entries keep their keys and count toward it.
	 */
	private static final int CACHE_MAX_SIZE = 100;

	private static final String DEFAULT_REGION = "";

	private Map<String, Map<Object, SoftReference<CacheItem>>> regions = new HashMap<String, Map<Object, SoftReference<CacheItem>>>();

	/**
	 * One strategy serves every region; killVictim receives the region map to choose from.
	 */
	private LRUStrategy<Object> victimSelection = new LRUStrategy<Object>();

	@Override
	public Object get(Object key) {
		return get(DEFAULT_REGION, key);
	}

	@Override
	public Object get(String cacheRegion, Object key) {
		CacheItem item = getItem(cacheRegion, key);
		// Only get touches the item; exists leaves it as it was.
		return (item == null) ? null : item.touch().item;
	}

	@Override
	public boolean exists(Object key) {
		return exists(DEFAULT_REGION, key);
	}

	@Override
	public boolean exists(String cacheRegion, Object key) {
		return getItem(cacheRegion, key) != null;
	}

	@Override
	public void put(Object key, Object object) {
		put(DEFAULT_REGION, key, object, null);
	}

	@Override
	public void put(String cacheRegion, Object key, Object object) {
		put(cacheRegion, key, object, null);
	}

	@Override
	public void put(Object key, Object object, Integer timeToLive) {
		put(DEFAULT_REGION, key, object, timeToLive);
	}

	@Override
	public void put(String cacheRegion, Object key, Object object, Integer timeToLive) {
		Map<Object, SoftReference<CacheItem>> cache = regions.get(cacheRegion);

		if (cache == null) {
			cache = new HashMap<Object, SoftReference<CacheItem>>();
			regions.put(cacheRegion, cache);
		}

		// A full region loses its least recently used entry. No victim means every reference
		// was cleared, so all its entries are already absent.
		if (!cache.containsKey(key) && cache.size() >= CACHE_MAX_SIZE
				&& victimSelection.killVictim(cache) == null) {
			cache.clear();
		}

		// Replacing an existing key evicts nothing and restarts its time to live.
		cache.put(key, new SoftReference<CacheItem>(new ExpiringCacheItem(object, timeToLive)));
	}

	@Override
	public void invalidateAll() {
		regions.clear();
	}

	/**
	 * The live item for the key, or null when it is missing, cleared or expired.
	 */
	private CacheItem getItem(String cacheRegion, Object key) {
		Map<Object, SoftReference<CacheItem>> cache = regions.get(cacheRegion);
		SoftReference<CacheItem> reference = (cache == null) ? null : cache.get(key);
		ExpiringCacheItem item = (reference == null) ? null : (ExpiringCacheItem) reference.get();

		// An item is live through the very millisecond of its expiration; an expired one stays in
		// its map, as this does not remove it.
		if (item == null || item.expiration < System.currentTimeMillis()) {
			return null;
		}

		return item;
	}

	/**
	 * Keeps its expiration from creation; a touch does not extend it.
	 */
	private static class ExpiringCacheItem extends CacheItem {

		private final long expiration;

		public ExpiringCacheItem(Object item, Integer timeToLive) {
			super(item);
			// For an item created at 1000 with a time to live of 50, expiration is 1050 and reads
			// from 1051 on see nothing; a negative value makes it expire at once.
			this.expiration = (timeToLive == null) ? Long.MAX_VALUE : timestamp.getTime() + timeToLive;
		}
	}
}
